/*
 * Turns one LoginRecord into a ReportVO. It copies the record's fields, fetches the vital signs in
 * the login's time span, groups them by type in ascending order, summarises each group and picks a
 * few sample points per type. The protected constructor and the public getModule let a subclass
 * supply each point's module.
 */
package com.brirevo.web.util;

import com.brirevo.web.entity.ReportVO;
import com.common.component.ServiceUtil;
import com.common.consts.VitalEnum;
import com.common.utils.BeanUtils;
import com.common.utils.Func;
import com.db.modules.body.entity.VitalSign;
import com.db.modules.body.service.IVitalSignService;
import com.db.modules.system.entity.LoginRecord;

import java.util.ArrayList;
import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Builds the report of one login from the vital signs recorded during it.
 */
public class ReportUtil {

    protected ReportUtil() {
    }

    /**
     * The signs between login and logout (until now while logged in) by type, each with up to num
     * points spread over the session.
     */
    public ReportVO createReportByLoginRecord(LoginRecord record, int num) {
        ReportVO report = BeanUtils.copy(record, ReportVO.class);
        List<VitalSign> signs = ServiceUtil.getService(IVitalSignService.class).getList(record.getLoginTime(), record.getLogoutTime());
        // Signs with no type or value are dropped first, because groupingBy rejects a null key and
        // summarising would unbox a null value.
        Map<Integer, List<VitalSign>> byType = signs.stream()
                .filter(a -> a.getType() != null && a.getValue() != null)
                .collect(Collectors.groupingBy(VitalSign::getType, TreeMap::new, Collectors.toList()));
        List<ReportVO.Vital> vitalList = new ArrayList<>();
        byType.forEach((type, list) -> {
            // Each group holds at least one sign, so min, max and average come from real values.
            DoubleSummaryStatistics stats = list.stream().mapToDouble(VitalSign::getValue).summaryStatistics();
            // A num of 0 or less yields no points, and the loop then never reaches the division.
            int n = Math.max(0, Math.min(num, list.size()));
            List<ReportVO.Point> points = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                // Index i*size/n, computed in long to avoid overflow; for 10 signs and num 4 the
                // picks are 0, 2, 5 and 7, one from each quarter of the list.
                VitalSign sign = list.get((int) ((long) i * list.size() / n));
                points.add(new ReportVO.Point(sign.getRecordTime(), sign.getValue(), getModule(sign)));
            }
            vitalList.add(new ReportVO.Vital(type, Func.safeGet(VitalEnum.byType(type), VitalEnum::getName),
                    stats.getCount(), stats.getAverage(), stats.getMin(), stats.getMax(), points));
        });
        report.setVitalList(vitalList);
        return report;
    }

    /**
     * The module a sign was recorded in; none here.
     */
    public String getModule(VitalSign entity) {
        return "";
    }
}
