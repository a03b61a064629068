/*
 * Extends the shared report builder to cover relaxation sessions. getReportByLoginRecord takes the
 * base report for a login record and copies it into a RelaxReportVO. It then adds the usage list
 * for that user between login and logout time. getModule maps a vital-sign entry to a module name
 * via usage, then module resource, then module, and returns "" when any link is absent.
 */
package com.brirevo.relax.util;

import com.common.component.ServiceUtil;
import com.common.utils.BeanUtils;
import com.common.utils.Func;
import com.db.modules.body.entity.VitalSign;
import com.db.modules.relax.entity.Module;
import com.db.modules.relax.entity.ModuleResource;
import com.db.modules.relax.entity.Usage;
import com.db.modules.relax.service.IModuleResourceService;
import com.db.modules.relax.service.IModuleService;
import com.db.modules.relax.service.IUsageService;
import com.db.modules.relax.vo.UsageVO;
import com.db.modules.system.entity.LoginRecord;
import com.brirevo.relax.vo.RelaxReportVO;
import com.brirevo.web.entity.ReportVO;
import com.brirevo.web.util.ReportUtil;

import java.util.List;

public class RelaxReportUtil extends ReportUtil {

    private static RelaxReportUtil instance;

    private RelaxReportUtil() {
    }

    /**
     * The class lock makes concurrent first calls create only one instance, so the service fields
     * below are looked up once.
     */
    public static RelaxReportUtil getInstance() {
        synchronized (RelaxReportUtil.class) {
            if (instance == null) {
                instance = new RelaxReportUtil();
            }
            return instance;
        }
    }

    private final IModuleResourceService moduleResourceService = ServiceUtil.getService(IModuleResourceService.class);
    private final IModuleService moduleService = ServiceUtil.getService(IModuleService.class);
    protected final IUsageService usageService = ServiceUtil.getService(IUsageService.class);


    public RelaxReportVO getReportByLoginRecord(LoginRecord record, int num) {
        ReportVO reportVO = super.createReportByLoginRecord(record, num);
        RelaxReportVO report = BeanUtils.copy(reportVO, RelaxReportVO.class);
        // The query window runs from the record's login time to its logout time.
        List<UsageVO> usageList = usageService.getList(record.getUserId(), record.getLoginTime(), record.getLogoutTime());
        report.setUsageList(usageList);
        return report;
    }


    @Override
    public String getModule(VitalSign entity) {
        // Entries without a record time get no module name, even if they carry a usage id.
        if (entity.getRecordTime() == null) {
            return "";
        }
        Long usageId = entity.getUsageId();
        if (usageId != null) {
            Usage usage = usageService.getCacheById(usageId);
            // The usage and module resource come from cached lookups, but the module itself is
            // fetched with getById.
            Long mrId = Func.safeGet(usage, Usage::getMrId);
            ModuleResource moduleResource = moduleResourceService.getCacheById(mrId);
            if (moduleResource != null) {
                // The module id is converted to a primitive long for the lookup.
                return Func.safeGet(moduleService.getById(moduleResource.getModuleId().longValue()), Module::getName);
            }
        }
        return "";
    }
}
