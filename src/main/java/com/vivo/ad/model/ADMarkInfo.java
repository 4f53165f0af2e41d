/*
 * Three flags, all false at first, that reporting code can read and set so that each event is
 * reported only once; the class only stores them and enforces nothing itself.
 */
package com.vivo.ad.model;

/** Which of an ad's show, click and close events have been reported already. */
public class ADMarkInfo {
    private boolean reportClick;
    private boolean reportShow;
    private boolean reportClose;

    public boolean isReportClick() {
        return reportClick;
    }

    public void setReportClick(boolean reportClick) {
        this.reportClick = reportClick;
    }

    public boolean isReportShow() {
        return reportShow;
    }

    public void setReportShow(boolean reportShow) {
        this.reportShow = reportShow;
    }

    public boolean isReportClose() {
        return reportClose;
    }

    public void setReportClose(boolean reportClose) {
        this.reportClose = reportClose;
    }
}
