package com.db.modules.system.query;

import com.db.modules.system.entity.LoginRecord;

/**
 * Search of the login records: the LoginRecord fields to match. It declares no field of its own,
 * since Gson rejects a subclass that redeclares a field of its superclass.
 */
public class LoginRecordQuery extends LoginRecord {

    /**
     * true keeps the logins made on this device only, false the others.
     */
    public void setLocal(boolean local) {
        setLocal(Integer.valueOf(local ? 1 : 0));
    }
}
