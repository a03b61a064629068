/*
 * Builds the routing table for the module–resource controller. One ModuleResourceController is
 * created and shared by nine handlers. Each handler is bound to a Mapping of two path rules (with
 * and without a trailing slash), one HTTP method and an Addition. The constructor fills a
 * LinkedHashMap in a fixed order, and the MappingAdapter base reads the table through
 * getMappingMap and the controller through getHost. list, json, export-json, page and clear-bind
 * accept GET, while add, batch-bind, update and delete accept POST.
 */
package com.brirevo.relax.controller;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ModuleResourceControllerAdapter extends MappingAdapter {
    /**
     * The single controller instance behind every handler, so any state it holds is shared across
     * all nine routes.
     */
    private ModuleResourceController mHost;

    /**
     * LinkedHashMap keeps the mappings in the order they are put here, and the same map object is
     * returned on each getMappingMap call.
     */
    private Map<Mapping, RequestHandler> mMappingMap;

    public ModuleResourceControllerAdapter() {
        this.mHost = new ModuleResourceController();
        this.mMappingMap = new LinkedHashMap<>();

		Mapping mList;
		{
			mList = new Mapping();

			Path mListPath = new Path();
			// Both the bare and the trailing-slash form are registered, so /relax/mr/list and
			// /relax/mr/list/ reach the same handler; every route below follows the same pattern.
			mListPath.addRule("/relax/mr/list");
			mListPath.addRule("/relax/mr/list/");
			mList.setPath(mListPath);

            Method mListMethod = new Method();
            // Only GET is listed, so a request with another method does not select this mapping.
            mListMethod.addRule("GET");
            mList.setMethod(mListMethod);

            Addition mListAddition = new Addition();
            // The last argument is the CrossOrigin setting; every handler registered here passes
            // null.
            mMappingMap.put(mList, new ModuleResourceControllerListHandler(mHost, mList, mListAddition, null));
        }

		Mapping mJson;
		{
			mJson = new Mapping();

			Path mJsonPath = new Path();
			mJsonPath.addRule("/relax/mr/json/");
			mJsonPath.addRule("/relax/mr/json");
			mJson.setPath(mJsonPath);

            Method mJsonMethod = new Method();
            mJsonMethod.addRule("GET");
            mJson.setMethod(mJsonMethod);

            Addition mJsonAddition = new Addition();
            mMappingMap.put(mJson, new ModuleResourceControllerJsonHandler(mHost, mJson, mJsonAddition, null));
        }

		Mapping exportJson;
		{
			exportJson = new Mapping();

			Path exportJsonPath = new Path();
			exportJsonPath.addRule("/relax/mr/export-json");
			exportJsonPath.addRule("/relax/mr/export-json/");
			exportJson.setPath(exportJsonPath);

            Method exportJsonMethod = new Method();
            exportJsonMethod.addRule("GET");
            exportJson.setMethod(exportJsonMethod);

            Addition exportJsonAddition = null;
	    {
                exportJsonAddition = new Addition();
                // "skipLogin" is the only non-empty entry in this route's Addition. Its effect
                // comes from code that reads the Addition, not from this class.
                exportJsonAddition.setStringType(new String[]{"skipLogin"});
                // The remaining typed arrays are set to empty arrays rather than left unset.
                exportJsonAddition.setBooleanType(new boolean[] {});
                exportJsonAddition.setIntType(new int[] {});
                exportJsonAddition.setLongType(new long[]{});
                exportJsonAddition.setShortType(new short[]{});
                exportJsonAddition.setFloatType(new float[]{});
                exportJsonAddition.setDoubleType(new double[]{});
                exportJsonAddition.setByteType(new byte[]{});
                exportJsonAddition.setCharType(new char[]{});
            }
            // export-json's handler gets this filled Addition, whereas list and json each get a
            // fresh, empty one.
            mMappingMap.put(exportJson, new ModuleResourceControllerExportJsonHandler(mHost, exportJson, exportJsonAddition, null));
        }

		Mapping page;
		{
			page = new Mapping();

			Path pagePath = new Path();
			pagePath.addRule("/relax/mr/page/");
			pagePath.addRule("/relax/mr/page");
			page.setPath(pagePath);

            Method pageMethod = new Method();
            pageMethod.addRule("GET");
            page.setMethod(pageMethod);

            Addition pageAddition = null;
			{
                pageAddition = new Addition();
                // Two strings, "param" and "moduleResource,query"; the second matches the names of
                // page's two parameters in order.
                pageAddition.setStringType(new String[]{"param", "moduleResource,query"});
                pageAddition.setBooleanType(new boolean[] {});
                pageAddition.setIntType(new int[] {});
                pageAddition.setLongType(new long[]{});
                pageAddition.setShortType(new short[]{});
                pageAddition.setFloatType(new float[]{});
                pageAddition.setDoubleType(new double[]{});
                pageAddition.setByteType(new byte[]{});
                pageAddition.setCharType(new char[]{});
            }

			mMappingMap.put(page, new ModuleResourceControllerPageHandler(mHost, page, pageAddition, null));
		}

		Mapping mClearBind;
		{
			mClearBind = new Mapping();

			Path mClearBindPath = new Path();
			mClearBindPath.addRule("/relax/mr/clear-bind");
			mClearBindPath.addRule("/relax/mr/clear-bind/");
			mClearBind.setPath(mClearBindPath);

			Method mClearBindMethod = new Method();
			mClearBindMethod.addRule("GET");
			mClearBind.setMethod(mClearBindMethod);

			Addition mClearBindAddition = null;
			{
                // This Addition and those of the POST routes below are created empty.
                mClearBindAddition = new Addition();
            }

			mMappingMap.put(mClearBind, new ModuleResourceControllerClearBindHandler(mHost, mClearBind, mClearBindAddition, null));
		}

		Mapping mAdd;
		{
			mAdd = new Mapping();

			Path mAddPath = new Path();
			mAddPath.addRule("/relax/mr/add");
			mAddPath.addRule("/relax/mr/add/");
			mAdd.setPath(mAddPath);

			Method mAddMethod = new Method();
			// add, batch-bind, update and delete each accept only POST.
			mAddMethod.addRule("POST");
			mAdd.setMethod(mAddMethod);

			Addition mAddAddition = null;
			{
                mAddAddition = new Addition();
            }
			mMappingMap.put(mAdd, new ModuleResourceControllerAddHandler(mHost, mAdd, mAddAddition, null));
		}

		Mapping mBatchBind;
		{
			mBatchBind = new Mapping();

			Path mBatchBindPath = new Path();
			mBatchBindPath.addRule("/relax/mr/batch-bind/");
			mBatchBindPath.addRule("/relax/mr/batch-bind");
			mBatchBind.setPath(mBatchBindPath);

			Method mBatchBindMethod = new Method();
			mBatchBindMethod.addRule("POST");
			mBatchBind.setMethod(mBatchBindMethod);

			Addition mBatchBindAddition = null;
			{
                mBatchBindAddition = new Addition();
            }
			mMappingMap.put(mBatchBind, new ModuleResourceControllerBatchBindHandler(mHost, mBatchBind, mBatchBindAddition, null));
		}

		Mapping mUpdate;
		{
			mUpdate = new Mapping();

			Path mUpdatePath = new Path();
			mUpdatePath.addRule("/relax/mr/update/");
			mUpdatePath.addRule("/relax/mr/update");
			mUpdate.setPath(mUpdatePath);

			Method mUpdateMethod = new Method();
			mUpdateMethod.addRule("POST");
			mUpdate.setMethod(mUpdateMethod);

			Addition mUpdateAddition = null;
			{
                mUpdateAddition = new Addition();
            }
			mMappingMap.put(mUpdate, new ModuleResourceControllerUpdateHandler(mHost, mUpdate, mUpdateAddition, null));
		}

		Mapping mDelete;
		{
			mDelete = new Mapping();

			Path mDeletePath = new Path();
			mDeletePath.addRule("/relax/mr/delete/");
			mDeletePath.addRule("/relax/mr/delete");
			mDelete.setPath(mDeletePath);

			Method mDeleteMethod = new Method();
			mDeleteMethod.addRule("POST");
			mDelete.setMethod(mDeleteMethod);

			Addition mDeleteAddition = null;
			{
                mDeleteAddition = new Addition();
            }
			mMappingMap.put(mDelete, new ModuleResourceControllerDeleteHandler(mHost, mDelete, mDeleteAddition, null));
		}
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        // Returns the map the constructor filled, not a copy.
        return mMappingMap;
    }

    @Override
    protected ModuleResourceController getHost() {
        // Returns the same controller instance that was passed to every handler.
        return mHost;
    }
}
