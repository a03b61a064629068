package com.brirevo.web.system.andserver.processor.generator;

import android.content.Context;

import com.brirevo.system.controller.AuthClientControllerAdapter;
import com.brirevo.system.controller.AuthControllerAdapter;
import com.brirevo.system.controller.DbControllerAdapter;
import com.brirevo.system.controller.DeptControllerAdapter;
import com.brirevo.system.controller.LocalControllerAdapter;
import com.brirevo.system.controller.MenuControllerAdapter;
import com.brirevo.system.controller.RoleControllerAdapter;
import com.brirevo.system.controller.RoleMenuControllerAdapter;
import com.brirevo.system.controller.SystemConfigControllerAdapter;
import com.brirevo.system.controller.TenantControllerAdapter;
import com.brirevo.system.controller.UserControllerAdapter;
import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands AndServer a fixed set of controller adapters for each group it is asked to register.
 */
public final class AdapterRegister implements OnRegister {

    private Map<String, List<HandlerAdapter>> mMap;

    public AdapterRegister() {
        // Every adapter is stored under the single key "default", and no other key is ever added,
        // so all groups end up with this same list.
        mMap = new HashMap<String, List<HandlerAdapter>>();
        {
            List<HandlerAdapter> list = new ArrayList<>();
            list.add(new MenuControllerAdapter());
            list.add(new AuthControllerAdapter());
            list.add(new DeptControllerAdapter());
            list.add(new RoleControllerAdapter());
            list.add(new TenantControllerAdapter());
            list.add(new RoleMenuControllerAdapter());
            list.add(new LocalControllerAdapter());
            list.add(new UserControllerAdapter());
            list.add(new DbControllerAdapter());
            list.add(new SystemConfigControllerAdapter());
            list.add(new AuthClientControllerAdapter());
            mMap.put("default", list);
        }
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        List<HandlerAdapter> adapters;
        adapters = mMap.get(group);
        if (adapters == null) {
            // A group with no list of its own starts empty, so only the default adapters are
            // registered for it; the default group gets its own list once.
            adapters = new ArrayList<>();
        }
        List<HandlerAdapter> defaultList = mMap.get("default");
        if (!"default".equals(group) && defaultList != null && !defaultList.isEmpty()) {
            adapters.addAll(defaultList);
        }
        // Nothing is registered when neither the group list nor the default list had adapters.
        if (adapters == null || adapters.isEmpty()) {
            return;
        }
        // Adapters are added in list order, the same order as in the constructor.
        for (HandlerAdapter adapter : adapters) {
            register.addAdapter(adapter);
        }
    }
}
