/*
 * Drives a media player from HTTP calls. player looks up a Resource by its numeric id,
 * Base64-decodes the stored URL and starts playback, while pause, resume and stop act on the
 * player obtained from IPlayer.getInstance(PLAYER). Every player command is posted to the UI
 * thread, and each method returns Result.status(true) without waiting for that command to run.
 */
package com.brirevo.relax.controller;

import com.common.base.api.Result;
import com.common.component.ServiceUtil;
import com.common.config.AppConfig;
import com.common.exceptions.ServerRuntimeException;
import com.common.utils.SecurityUtil;
import com.db.modules.relax.entity.Resource;
import com.db.modules.relax.service.IResourceService;
import com.brirevo.relax.player.IPlayer;
import com.brirevo.web.core.RootController;

public class PlayerController extends RootController {
    /**
     * Every method asks IPlayer.getInstance for this same key.
     */
    private final String PLAYER = "exo";
    private final IResourceService resourceService;
    public PlayerController() {
        // Looked up once, when the controller is constructed; PlayerControllerAdapter creates a
        // single controller, so all four handlers share this service.
        resourceService = ServiceUtil.getService(IResourceService.class);
    }
    public Result<Object> player(String id) {
        // Long.parseLong throws NumberFormatException for an id such as "abc" before the lookup
        // takes place.
        Resource resource = resourceService.getById(Long.parseLong(id));
        if (resource == null) {
            throw new ServerRuntimeException("资源不存在");
        }
        String url = resource.getUrl();
        // The URL is stored Base64-encoded on the Resource and decoded here before it is passed to
        // the player.
        String value = SecurityUtil.decodeBase64(url);
        // The lambda captures the decoded URL and runs on the UI thread; the true status is
        // returned as soon as the task has been posted.
        AppConfig.getInstance().runInUiThread(() -> IPlayer.getInstance(PLAYER).play(value));
        return Result.status(true);
    }
    public Result<Object> pause(String id) {
        // The method reference evaluates IPlayer.getInstance(PLAYER) right away on the calling
        // thread; only the pause call itself runs on the UI thread.
        AppConfig.getInstance().runInUiThread(IPlayer.getInstance(PLAYER)::pause);
        return Result.status(true);
    }
    public Result<Object> resume(String id) {
        AppConfig.getInstance().runInUiThread(IPlayer.getInstance(PLAYER)::resume);
        return Result.status(true);
    }
    public Result<Object> stop(String id) {
        AppConfig.getInstance().runInUiThread(IPlayer.getInstance(PLAYER)::stop);
        return Result.status(true);
    }
}
