/*
 * Holds received and sent totals for the current period and for all time. accumulate adds each
 * delta to both pairs, reset zeroes all four, and the setters replace single values.
 */
package com.evteria.NetworkAssistant.core.traffic;

/**
 * 流量统计结果
 */
public final class TrafficTotals {
    private long periodRx;

    private long periodTx;

    private long totalRx;

    private long totalTx;

    /**
     * 重置流量总数
     */
    final void reset() {
        this.periodRx = 0;
        this.periodTx = 0;
        this.totalRx = 0;
        this.totalTx = 0;
    }

    public final void setPeriodRx(long periodRx) {
        this.periodRx = periodRx;
    }

    /**
     * 累加接收和发送的流量
     */
    final void accumulate(long rx, long tx) {
        this.periodRx += rx;
        this.periodTx += tx;
        this.totalRx += rx;
        this.totalTx += tx;
    }

    public final void setPeriodTx(long periodTx) {
        this.periodTx = periodTx;
    }

    public final void setTotalRx(long totalRx) {
        this.totalRx = totalRx;
    }

    public final void setTotalTx(long totalTx) {
        this.totalTx = totalTx;
    }
}
