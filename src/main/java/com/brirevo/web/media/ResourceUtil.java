/*
 * Keeps the Resource table in step with a media folder. scanResource turns the configured root
 * into a DocumentFile, loads the url of every Resource including removed ones, and walks the tree
 * depth first. The walk inserts one Resource per new audio or video file, using the folder path
 * for category and level. getMimeType serves the walk and RangeStreamBody, and it picks the type
 * from the file name's extension.
 */
package com.brirevo.web.media;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import com.common.component.ServiceUtil;
import com.common.config.AppConfig;
import com.common.config.SystemConfig;
import com.common.utils.Func;
import com.common.utils.SecurityUtil;
import com.db.modules.relax.entity.Resource;
import com.db.modules.relax.service.IResourceService;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Scans the media folder stored under "resource_uri" into Resource rows.
 */
public class ResourceUtil {

    private static final ResourceUtil instance = new ResourceUtil();

    private ResourceUtil() {
    }

    public static ResourceUtil getInstance() {
        return instance;
    }

    /**
     * Adds every audio or video file under the media folder that has no Resource with its url yet.
     * category is the first folder under the root, level the second.
     */
    public synchronized void scanResource() throws FileNotFoundException {
        String root = SystemConfig.getStr("resource_uri", null);
        if (Func.isEmpty(root)) {
            throw new FileNotFoundException("未设置资源目录");
        }
        Context context = AppConfig.getInstance().getContext();
        Uri uri = Uri.parse(root);
        DocumentFile dir;
        // A content Uri is opened as a document tree, a file Uri by its path, and any other string
        // is taken as a plain path.
        if ("content".equals(uri.getScheme())) {
            dir = DocumentFile.fromTreeUri(context, uri);
        } else {
            dir = DocumentFile.fromFile("file".equals(uri.getScheme()) ? new File(uri.getPath()) : new File(root));
        }
        IResourceService resourceService = ServiceUtil.getService(IResourceService.class);
        // Removed rows count as known, so a file whose Resource was removed is not added back; the
        // method is synchronized so two scans can't insert the same file twice.
        Set<String> urls = resourceService.getAllIncludeRemoved().stream().map(Resource::getUrl).collect(Collectors.toSet());
        scan(dir, new ArrayList<>(), urls, resourceService);
    }

    private void scan(DocumentFile dir, List<String> folders, Set<String> urls, IResourceService resourceService) {
        for (DocumentFile file : dir.listFiles()) {
            String name = file.getName();
            if (file.isDirectory()) {
                // folders is one shared stack: a name is pushed before descending and popped
                // after, so it always holds the path from the root down to dir.
                folders.add(name);
                scan(file, folders, urls, resourceService);
                folders.remove(folders.size() - 1);
                continue;
            }
            String type = getMimeType(name);
            if (type == null || !(type.startsWith("audio/") || type.startsWith("video/"))) {
                continue;
            }
            // The url is the Base64 of the file's Uri, the same form RangeStreamBody.build
            // decodes.
            String url = SecurityUtil.encodeBase64(file.getUri().toString());
            // add returns false for a known url, which skips files already in the table as well as
            // a second hit in this scan.
            if (!urls.add(url)) {
                continue;
            }
            Resource resource = new Resource();
            // Only the last extension is dropped, so "a.b.mp4" becomes "a.b".
            resource.setName(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            resource.setUrl(url);
            // grouping by category needs a key, so a file at the root gets ""
            resource.setCategory(folders.isEmpty() ? "" : folders.get(0));
            // For root/Music/Calm/x.mp3 the category is Music and the level is Calm; deeper
            // folders are ignored.
            resource.setLevel(folders.size() > 1 ? folders.get(1) : null);
            resource.setType(type);
            resourceService.insert(resource);
        }
    }

    /**
     * The MIME type of a file name by its extension, or null.
     */
    public static String getMimeType(String name) {
        if (name == null) {
            return null;
        }
        // Without a dot, lastIndexOf gives -1, so the whole name is tried as the extension;
        // "Clip.MP4" looks up "mp4".
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // MimeTypeMap is tried first; guessContentTypeFromName is the fallback and can also give
        // null.
        return type != null ? type : URLConnection.guessContentTypeFromName(name);
    }
}
