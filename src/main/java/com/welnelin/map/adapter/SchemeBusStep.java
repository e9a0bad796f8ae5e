/*
 * A list row for the bus scheme list. It is built from a BusStep, and its boolean flags say which
 * part of that step the row shows. The flags sit beside BusStep's own data.
 */
package com.welnelin.map.adapter;

import com.amap.api.services.route.BusStep;

/**
 * 公交方案列表的一行: 复制一个 BusStep, 并用标记说明这一行显示它的哪一部分
 * (步行、公交、地铁、打车), 或是起点、终点行。
 */
public class SchemeBusStep extends BusStep {
    /**
     * Every flag starts false. The constructor copies only the step's data, so the caller must set
     * the flag that picks the row kind.
     */
    public boolean isWalk = false;
    public boolean isBus = false;
    public boolean isRailway = false;
    public boolean isTaxi = false;
    public boolean isStart = false;
    public boolean isEnd = false;

    public SchemeBusStep(BusStep step) {
        if (step != null) {
            // These calls pass the step's walk, railway and taxi objects, so overload resolution
            // sends them to BusStep's setters. The boolean setters below change only the row
            // flags.
            setWalk(step.getWalk());
            setBusLines(step.getBusLines());
            setRailway(step.getRailway());
            setTaxi(step.getTaxi());
        }
    }

    public boolean isWalk() {
        return isWalk;
    }

    public void setWalk(boolean walk) {
        isWalk = walk;
    }

    public boolean isBus() {
        return isBus;
    }

    public void setBus(boolean bus) {
        isBus = bus;
    }

    public boolean isRailway() {
        return isRailway;
    }

    public void setRailway(boolean railway) {
        isRailway = railway;
    }

    public boolean isTaxi() {
        return isTaxi;
    }

    public void setTaxi(boolean taxi) {
        isTaxi = taxi;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }
}
