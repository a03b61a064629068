/*
 * Adds the usage list to the base report; getReportByLoginRecord in RelaxReportUtil fills it.
 */
package com.brirevo.relax.vo;

import com.db.modules.relax.vo.UsageVO;
import com.brirevo.web.entity.ReportVO;

import java.util.List;

public class RelaxReportVO extends ReportVO {

    List<UsageVO> usageList;

    public List<UsageVO> getUsageList() {
        return usageList;
    }

    public void setUsageList(List<UsageVO> usageList) {
        this.usageList = usageList;
    }
}
