/*
 * Serves the file from DBManager.getDbFile() as a FileBody. Content-Disposition makes clients save
 * it under the file's own name.
 */
package com.brirevo.system.controller;

import com.db.DBManager;
import com.brirevo.web.core.RootController;
import com.yanzhenjie.andserver.framework.body.FileBody;

import java.io.File;

/**
 * 数据库导出: the database file as a download.
 */
public class DbController extends RootController {

    public FileBody export() {
        File file = DBManager.getDbFile();
        getResponse().setHeader("Content-Disposition", "attachment; filename=" + file.getName());
        return new FileBody(file);
    }
}
