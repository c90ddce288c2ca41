/*
 * Holds app-wide static state for the currently bound device: its id, name and address, the
 * selected channel, the virtual channel count, a mode index, and a DevChan buffer that
 * ClientSdk.getDevChnInf fills. bindDevice clears the id, channel and count, then sets them only
 * when the SDK call returns 0. findChannelSlot then uses that buffer to turn a position among the
 * open channels into a raw slot number.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.DevChan;

/**
 * 设备状况
 */
public final class DeviceState {

    private static String devName = null;
    private static String devAddr = null;
    private static int devId = 0;
    private static int chanIndex = 0;
    private static int vchnCount = 0;
    private static DevChan devChan = null;
    private static int modeIndex = 0;
    private static boolean loaded = false;


    /**
     * 设备名称
     */
    public static String getDevName() {
        return devName;
    }

    /**
     * 设备地址
     */
    public static String getDevAddr() {
        return devAddr;
    }

    /**
     * 设备ID
     */
    public static int getDevId() {
        return devId;
    }


    /**
     * 当前通道
     */
    public static void setChanIndex(int index) {
        chanIndex = index;
    }


    public static int getChanIndex() {
        return chanIndex;
    }

    public static int getVchnCount() {
        return vchnCount;
    }

    public static int getModeIndex() {
        return modeIndex;
    }

    public static void setModeIndex(int mode) {
        modeIndex = mode;
    }


    /**
     * An id of 0, or a nonzero SDK return, leaves devId, chanIndex and vchnCount at 0. The DevChan
     * buffer is made once, with 4 open flags and 4 names, and is reused by later binds.
     */
    public static void bindDevice(int id, int chan) {
        devId = 0;
        chanIndex = 0;
        vchnCount = 0;
        if (id != 0) {
            if (devChan == null) {
                devChan = new DevChan();
                devChan.open = new int[4];
                devChan.name = new String[4];
            }

            if (ClientSdk.getDevChnInf(id, devChan) == 0) {
                devId = id;
                chanIndex = chan;
                vchnCount = devChan.vchn;
            }
        }
    }

    public static void setNames(String name, String addr) {
        devName = name;
        devAddr = addr;
    }

    /**
     * Counts only slots whose open flag is nonzero and returns the raw slot of the index-th one,
     * scanning at most min(chan, 4) slots. A negative index means the current chanIndex. Example:
     * with open = {1,0,1,1}, index 1 counts slot 0, then slot 2, and returns 2. Returns -1 when
     * there is no buffer or too few open slots.
     */
    public static int findChannelSlot(int index) {
        if (devChan != null) {
            if (index < 0) {
                index = chanIndex;
            }

            int slot = -1;

            for(int i = 0; i < devChan.chan && i < 4; ++i) {
                if (devChan.open[i] != 0 && ++slot == index) {
                    return i;
                }
            }
        }

        return -1;
    }

}
