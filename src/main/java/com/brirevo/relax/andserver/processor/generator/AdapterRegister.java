/*
 * Supplies AndServer with its HTTP handler adapters. The constructor builds a map from group name
 * to adapters and puts all eight controller adapters under "default". onRegister then hands the
 * adapters for a requested group to the Register.
 */
package com.brirevo.relax.andserver.processor.generator;

import android.content.Context;

import com.brirevo.relax.controller.ModuleControllerAdapter;
import com.brirevo.relax.controller.ModuleResourceControllerAdapter;
import com.brirevo.relax.controller.PageControllerAdapter;
import com.brirevo.relax.controller.PlayerControllerAdapter;
import com.brirevo.relax.controller.ReportControllerAdapter;
import com.brirevo.relax.controller.ResourceControllerAdapter;
import com.brirevo.relax.controller.UsageControllerAdapter;
import com.brirevo.relax.controller.VitalSignControllerAdapter;
import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdapterRegister implements OnRegister {

    /**
     * Maps group name to adapter list; only the "default" key is filled, so any other group has no
     * adapters of its own.
     */
    private Map<String, List<HandlerAdapter>> mMap = new HashMap<String, List<HandlerAdapter>>();

    public AdapterRegister() {
        List<HandlerAdapter> adapterList;



        // The adapter instances are created once here and reused by every onRegister call.
        adapterList = new ArrayList<HandlerAdapter>();
        adapterList.add(new ReportControllerAdapter());
        adapterList.add(new ModuleControllerAdapter());
        adapterList.add(new VitalSignControllerAdapter());
        adapterList.add(new PlayerControllerAdapter());
        adapterList.add(new ResourceControllerAdapter());
        adapterList.add(new ModuleResourceControllerAdapter());
        adapterList.add(new PageControllerAdapter());
        adapterList.add(new UsageControllerAdapter());
        mMap.put("default", adapterList);

    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        // Adapters of the requested group come first, then the default ones, so any group gets the
        // full set; the default group gets its own list once.
        List<HandlerAdapter> adapterList = mMap.get(group);
        // An unknown group gets a fresh list, so appending the defaults never alters mMap.
        if (adapterList == null) adapterList = new ArrayList<HandlerAdapter>();

        List<HandlerAdapter> defaultAdapterList = mMap.get("default");
        // Skipped for "default" itself, which would otherwise add its eight adapters twice. For
        // example, group "api" yields an empty list plus the eight defaults.
        if (!"default".equals(group) && defaultAdapterList != null && !defaultAdapterList.isEmpty())
            adapterList.addAll(defaultAdapterList);

        if (adapterList != null && !adapterList.isEmpty()) {
            for (HandlerAdapter adapter : adapterList) {
                register.addAdapter(adapter);
            }
        }
    }
}
