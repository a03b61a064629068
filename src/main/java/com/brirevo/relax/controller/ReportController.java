/*
 * Serves relax reports built from login records. When the current login is a plain user, every
 * method narrows or checks by that user's id before reading through the login-record service, so
 * such a caller only reaches their own records.
 */
package com.brirevo.relax.controller;

import com.common.base.api.Result;
import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.common.component.ServiceUtil;
import com.common.utils.Func;
import com.db.modules.system.entity.LoginRecord;
import com.db.modules.system.query.LoginRecordQuery;
import com.db.modules.system.service.ILoginRecordService;
import com.db.util.LoginUtil;
import com.brirevo.relax.util.RelaxReportUtil;
import com.brirevo.web.core.RootController;
import com.brirevo.web.entity.Report;
import com.brirevo.web.entity.ReportVO;
import com.brirevo.web.util.ReportWrapper;

import java.util.List;

public class ReportController extends RootController {
    private final ILoginRecordService recordService = ServiceUtil.getService(ILoginRecordService.class);


    public Result<ReportVO> getMyReport(String id, Integer num) {
        // The id text is turned into a long with Func.toLong and looked up through the service's
        // cached read.
        LoginRecord loginRecord = recordService.getCacheById(Func.toLong(id));
        // A user asking for another user's record gets the same failure result as for a missing
        // record.
        if (null == loginRecord || (LoginUtil.isUser() && !LoginUtil.getUserId().equals(loginRecord.getUserId()))) {
            return Result.fail("没有找到记录");
        } else {
            return Result.data(RelaxReportUtil.getInstance().getReportByLoginRecord(loginRecord, num));
        }
    }

    public Result<List<Report>> getReportList() {
        LoginRecord loginRecord = new LoginRecord();
        if (LoginUtil.isUser()) {
            loginRecord.setUserId(LoginUtil.getUserId());
        }
        // The filter is a blank LoginRecord; only for user logins is its userId set.
        List<LoginRecord> list = recordService.getList(loginRecord);
        // the first record is left out
        if (list.size() > 1) {
            // With three records the result holds records two and three; a single record is kept,
            // since the guard needs more than one.
            list = list.subList(1, list.size());
        }
        return Result.data(ReportWrapper.build().listVO(list));

    }

    public Result<IPage<Report>> getReportPage(LoginRecordQuery search, Query query) {
        // search must be non-null; setLocal, and setUserId for users, overwrite whatever the
        // caller sent in those fields.
        search.setLocal(true);
        if (LoginUtil.isUser()) {
            search.setUserId(LoginUtil.getUserId());
        }
        IPage<LoginRecord> paged = recordService.pageByQuery(search,query);
        return Result.data(ReportWrapper.build().pageVO(paged));
    }

}
