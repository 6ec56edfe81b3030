/*
 * Holds where the on-screen button indicators sit: which screen edge the volume and power
 * indicators use, and the vertical offset of each. genPress in SkinAccessibilityService reads an
 * instance from the JSON stored under SPManager.GSON_PRESS, or uses a new default instance when
 * nothing is stored.
 */
package cn.com.jalrenia.skin.model;

public class Press {

    /**
     * The field initializers are the layout used when genPress has to fall back to new Press();
     * only the value 0 selects the left-hand views, and every other value selects the right.
     */
    public int volumePosition = 0;//音量键位置：0左侧，其他右侧
    public int powerPosition = 1;//电源键位置：0左侧，其他右侧

    /**
     * These are passed to HomePress.setLayoutParamsY. The plus and minus offsets are shared by the
     * left and right volume views, so moving the volume side keeps the same heights.
     */
    public int volumePluseY = 300;
    public int volumeMinusY = 600;
    public int powerY = 300;

    public int getVolumePosition() {
        return volumePosition;
    }

    public void setVolumePosition(int volumePosition) {
        this.volumePosition = volumePosition;
    }

    public int getPowerPosition() {
        return powerPosition;
    }

    public void setPowerPosition(int powerPosition) {
        this.powerPosition = powerPosition;
    }

    public int getVolumePluseY() {
        return volumePluseY;
    }

    public void setVolumePluseY(int volumePluseY) {
        this.volumePluseY = volumePluseY;
    }

    public int getVolumeMinusY() {
        return volumeMinusY;
    }

    public void setVolumeMinusY(int volumeMinusY) {
        this.volumeMinusY = volumeMinusY;
    }

    public int getPowerY() {
        return powerY;
    }

    public void setPowerY(int powerY) {
        this.powerY = powerY;
    }
}
