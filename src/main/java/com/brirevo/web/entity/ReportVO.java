/*
 * A Report row extended with one Vital per vital type, built by
 * ReportUtil.createReportByLoginRecord. Vital and Point cannot change once made and carry the
 * numbers that method computes.
 */
package com.brirevo.web.entity;

import java.util.Date;
import java.util.List;

/**
 * The report of one login: the user, the login and logout time, and the vital signs of the
 * session by type.
 */
public class ReportVO extends Report {

    private List<Vital> vitalList;

    public void setVitalList(List<Vital> vitalList) {
        this.vitalList = vitalList;
    }

    /**
     * One vital type: its count, average, lowest and highest value and up to num points spread
     * over the session.
     */
    public static class Vital {

        private final Integer type;

        private final String name;

        /**
         * count, avg, min and max come from a DoubleSummaryStatistics over the type's values;
         * ReportUtil only makes a Vital for a type with at least one value, so count is never 0.
         */
        private final long count;

        private final double avg;

        private final double min;

        private final double max;

        /**
         * Samples taken at evenly spaced indexes of the type's list, not every recorded value.
         */
        private final List<Point> points;

        public Vital(Integer type, String name, long count, double avg, double min, double max, List<Point> points) {
            this.type = type;
            this.name = name;
            this.count = count;
            this.avg = avg;
            this.min = min;
            this.max = max;
            this.points = points;
        }
    }

    /**
     * One recorded value with the module that was in use.
     */
    public static class Point {

        private final Date time;

        private final Double value;

        /**
         * Set from ReportUtil.getModule, which a subclass can override.
         */
        private final String module;

        public Point(Date time, Double value, String module) {
            this.time = time;
            this.value = value;
            this.module = module;
        }
    }
}
