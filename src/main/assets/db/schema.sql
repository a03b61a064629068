-- Schema of relax.db, run statement by statement when the database is first created.
-- Each entity table: id, create_user, create_time, update_time (epoch millis), is_deleted, then its columns.

CREATE TABLE "module" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "create_user" INTEGER, "create_time" INTEGER, "update_time" INTEGER, "is_deleted" INTEGER DEFAULT 0,
    "name" TEXT, "parent_id" INTEGER, "sort" INTEGER);

CREATE TABLE "resource" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "create_user" INTEGER, "create_time" INTEGER, "update_time" INTEGER, "is_deleted" INTEGER DEFAULT 0,
    "name" TEXT, "url" TEXT, "category" TEXT, "level" TEXT, "type" TEXT);

CREATE TABLE "module_resource" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "create_user" INTEGER, "create_time" INTEGER, "update_time" INTEGER, "is_deleted" INTEGER DEFAULT 0,
    "module_id" INTEGER, "resource_id" INTEGER, "sort" INTEGER);

CREATE TABLE "usage" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "create_user" INTEGER, "create_time" INTEGER, "update_time" INTEGER, "is_deleted" INTEGER DEFAULT 0,
    "module_id" INTEGER, "pm_id" INTEGER, "mr_id" INTEGER, "resource_id" INTEGER);

CREATE TABLE "vital_sign" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "create_user" INTEGER, "create_time" INTEGER, "update_time" INTEGER, "is_deleted" INTEGER DEFAULT 0,
    "type" INTEGER, "value" REAL, "model" TEXT, "usage_id" INTEGER, "record_time" INTEGER);

CREATE TABLE "login_record" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "create_user" INTEGER, "create_time" INTEGER, "update_time" INTEGER, "is_deleted" INTEGER DEFAULT 0,
    "user_id" INTEGER, "user_name" TEXT, "login_time" INTEGER, "logout_time" INTEGER, "local" INTEGER);

CREATE TABLE "system_config" ("key" TEXT PRIMARY KEY, "value" TEXT);

CREATE TABLE "user" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "create_user" INTEGER, "create_time" INTEGER, "update_time" INTEGER, "is_deleted" INTEGER DEFAULT 0,
    "account" TEXT, "password" TEXT, "name" TEXT, "admin" INTEGER);

CREATE TABLE "menu" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "create_user" INTEGER, "create_time" INTEGER, "update_time" INTEGER, "is_deleted" INTEGER DEFAULT 0,
    "name" TEXT, "path" TEXT, "parent_id" INTEGER, "sort" INTEGER);

CREATE TABLE "dept" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "create_user" INTEGER, "create_time" INTEGER, "update_time" INTEGER, "is_deleted" INTEGER DEFAULT 0,
    "name" TEXT, "parent_id" INTEGER);

CREATE TABLE "role" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "create_user" INTEGER, "create_time" INTEGER, "update_time" INTEGER, "is_deleted" INTEGER DEFAULT 0,
    "name" TEXT, "alias" TEXT);

CREATE TABLE "role_menu" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "create_user" INTEGER, "create_time" INTEGER, "update_time" INTEGER, "is_deleted" INTEGER DEFAULT 0,
    "role_id" INTEGER, "menu_id" INTEGER);

CREATE TABLE "tenant" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "create_user" INTEGER, "create_time" INTEGER, "update_time" INTEGER, "is_deleted" INTEGER DEFAULT 0,
    "tenant_id" TEXT, "name" TEXT);

CREATE TABLE "auth_client" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "create_user" INTEGER, "create_time" INTEGER, "update_time" INTEGER, "is_deleted" INTEGER DEFAULT 0,
    "client_id" TEXT, "client_secret" TEXT);

-- the administrator to log in with on a new install
INSERT INTO "user" ("create_time", "is_deleted", "account", "password", "name", "admin")
    VALUES (CAST(strftime('%s', 'now') AS INTEGER) * 1000, 0, 'admin', '123456', '管理员', 1);
