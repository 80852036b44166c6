package zct.hsgd.component.libadapter.winframe;

public abstract class WinSyncRunnable implements Runnable {
}
