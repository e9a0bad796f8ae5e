/*
 * A countdown sale item whose price falls linearly from startPrice toward the inherited
 * lowestPrice between countdownStartTime and countdownEndTime. The server sends starting and
 * ending seconds; advance ticks them down locally, isStarted and isEnded read them, and
 * countdownProgress turns the remaining time into a percentage. setupEndingSecondsIfNeeded fills a
 * zero ending count with the whole duration before ticking. The Parcel writer and the Parcel
 * constructor must keep the same field order.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.utils.FormatterUtils;

import java.util.Calendar;
import java.util.Date;

public class Countdown extends Item implements Parcelable {
    @SerializedName("brand")
    public String brand;
    @SerializedName("start_price")
    public double startPrice;
    @SerializedName("countdown_start_time")
    public long countdownStartTime;
    @SerializedName("countdown_end_time")
    public long countdownEndTime;
    @SerializedName("starting_seconds")
    public long startingSeconds;
    @SerializedName("ending_seconds")
    public long endingSeconds;
    @SerializedName("countdown_buy_end_time")
    public long buyEndTime;
    /**
     * Set at construction in both constructors and not written to the Parcel, so an unparcelled
     * copy gets the time of unparcelling.
     */
    public long lastLoadTime = FormatterUtils.currentTimeMillis();

    /**
     * Only one counter moves per call. Before the start, startingSeconds drops and is clamped at
     * 0, which makes isStarted true, and surplus seconds are not carried into endingSeconds. After
     * the start, endingSeconds keeps falling and may go negative, which is what isEnded reports.
     * For example, startingSeconds 3 and advance(5) give 0, and the next advance(5) takes
     * endingSeconds from 600 to 595. Items with inStock 0 never tick.
     */
    public void advance(long seconds) {
        if (inStock == 0) return;
        // Ticking locally by the given seconds
        if (!isStarted()) {
            startingSeconds -= seconds;
            if (startingSeconds < 0) {
                startingSeconds = 0;
            }
        } else if (!isEnded()) {
            endingSeconds -= seconds;
        }
    }

    /**
     * The difference between the end and start times, used as a number of seconds and narrowed to
     * int.
     */
    private int durationInSeconds() {
        return (int) (countdownEndTime - countdownStartTime);
    }

    /**
     * Percentage of elapsed time, where elapsed is the duration minus endingSeconds, truncated to
     * whole seconds. A duration of 600 with endingSeconds 150 gives 450 / 600 × 100 = 75.0; before
     * the start it is 0 and after the end 100.
     */
    public double countdownProgress() {
        if (!isStarted()) return 0;
        if (isEnded()) return 100;

        int durationAsNumber = durationInSeconds();
        double totalAsNumber = durationAsNumber;
        double deltaAsNumber = totalAsNumber - endingSeconds;
        int deltaInSeconds = (int) deltaAsNumber;
        return (deltaInSeconds / totalAsNumber) * 100;
    }

    /**
     * buyEndTime is in seconds and is scaled to milliseconds here; the result is true only
     * strictly after that instant.
     */
    public boolean isEndBuy() {
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        calendar.setTimeInMillis(buyEndTime * 1000);
        Date countdownBuyDate = calendar.getTime();
        return now.after(countdownBuyDate);
    }

    @Override
    public String toString() {
        return "starting seconds: " + startingSeconds +
                ", ending seconds: " + endingSeconds;
    }

    /**
     * Presets the full duration so advance counts down from it, for example start 1000 and end
     * 1600 give endingSeconds 600. This happens only when startingSeconds is not negative and
     * endingSeconds is 0; any nonzero value is left alone.
     */
    public void setupEndingSecondsIfNeeded() {
        if (startingSeconds >= 0 && endingSeconds == 0) {
            endingSeconds = durationInSeconds();
        }
    }

    /**
     * Zero counts as started, which matches the clamp in advance.
     */
    public boolean isStarted() {
        return startingSeconds <= 0;
    }

    public boolean isEnded() {
        return endingSeconds < 0;
    }

    /**
     * @param progress the progress of current countdown price, e.g., 0.2, 0.5, 0.9
     */
    public long progressCountdownTime(double progress) {
        // Linear interpolation: start 1000, end 1600 and progress 0.2 give 1000 + 120 = 1120,
        // truncated to long.
        return (long) ((countdownEndTime - countdownStartTime) * progress) + countdownStartTime;
    }

    /**
     * Price at a given progress: startPrice 100, lowestPrice 40 and progress 0.5 give 40 + 60 ×
     * 0.5 = 70. Progress 0 gives startPrice and progress 1 gives lowestPrice.
     */
    public double progressPrice(double progress) {
        return lowestPrice + (startPrice - lowestPrice) * (1.0 - progress);
    }

    @Override
    public String statusString() {
        // Maps the inherited status() to Chinese labels for ended, not started, price falling, at
        // the lowest price and sold out; any other status gives "unknown".
        Status status = status();
        switch (status) {
            case BUY_END:
                return "已结束";
            case NOT_STARTED:
                return "未开始";
            case ONGOING:
                return "降价中";
            case FINISH_DOWN:
                return "到底价啦";
            case SOLD:
                return "已抢完";
            default:
                return "未知";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first, and the Parcel constructor reads them in this exact
        // order, so an added field must go in the same position on both sides.
        super.writeToParcel(dest, flags);
        dest.writeDouble(startPrice);
        dest.writeLong(countdownStartTime);
        dest.writeLong(countdownEndTime);
        dest.writeLong(startingSeconds);
        dest.writeLong(endingSeconds);
        dest.writeLong(buyEndTime);
        dest.writeString(brand);
    }

    public Countdown(Parcel in) {
        // Reads the fields back in the order writeToParcel wrote them.
        super(in);
        startPrice = in.readDouble();
        countdownStartTime = in.readLong();
        countdownEndTime = in.readLong();
        startingSeconds = in.readLong();
        endingSeconds = in.readLong();
        buyEndTime = in.readLong();
        brand = in.readString();
    }

    public Countdown() {
        super();
    }

    public static final Creator<Countdown> CREATOR = new Creator<Countdown>() {
        public Countdown createFromParcel(Parcel in) {
            return new Countdown(in);
        }

        public Countdown[] newArray(int size) {
            return new Countdown[size];
        }
    };
}
