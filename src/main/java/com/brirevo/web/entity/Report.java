/*
 * A plain login row, filled by field copy through BeanUtils.copy in ReportWrapper and ReportUtil.
 */
package com.brirevo.web.entity;

import java.util.Date;

/**
 * A login record as a row of the report list.
 */
public class Report {

    private Long id;

    private Long userId;

    private String userName;

    private Date loginTime;

    private Date logoutTime;
}
