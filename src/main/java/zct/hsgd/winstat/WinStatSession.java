/*
 * Tracks whether the app has been inactive long enough for the next start to count as a new
 * session. Callers report starts and stops through sessionOnStart and sessionOnStop, which feed a
 * four-state machine. A stop arms a 10-second test timer, its expiry arms a countdown of
 * mTimeOutSeconds, and only a start after that countdown has expired is reported as new. Callers
 * and timer tasks all synchronize on the session, so events and timeouts are handled one at a
 * time.
 */
package zct.hsgd.winstat;

import java.util.Timer;
import java.util.TimerTask;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 会话统计类
 * <p>
 * 处理会话流程：
 * onResume/onPause->状态机（SessionStateMachine）
 * 内部实现状态机处理。
 * 1. 会话停止后，开启10s检测计时
 * 2. 10s内重新开始，恢复激活状态
 * 3. 否则开启10分钟倒计时，超时后再次开始即为新会话
 */
public class WinStatSession
{
    private static WinStatSession sInstance;
    public boolean mIsTimeOut = false;
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Length of the second countdown, 600 seconds by default; it is read each time the countdown
     * is scheduled, so a change applies to the next one.
     */
    public int mTimeOutSeconds = 10*60;
    private WinLog mLogWrapper;
    private SessionStateMachine mSessionStateMachine = new SessionStateMachine(this);

    private WinStatSession()
    {
        // Uses a daemon timer thread, so pending timeouts do not keep the process alive.
        mTimer = new Timer(true);
        initLog();
    }

    static WinStatSession getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new WinStatSession();
        }
        return sInstance;
    }

    public void initLog()
    {
        mLogWrapper = new WinLog();
    }

    /**
     * As a non-static inner class, its handlers call the session's timer methods directly; the
     * constructor argument is not kept.
     */
    private class SessionStateMachine
    {
        public static final int STATE_ACTIVE = 0;
        public static final int STATE_NOACTIVE_TEST_RUNNING = 1;
        public static final int STATE_NOACTIVE_COUNT_RUNNING = 2;
        public static final int STATE_NOACTIVE_TIMEOUT = 3;
        public static final int EVENT_SESSION_START = 0;
        public static final int EVENT_SESSION_STOP = 1;
        public static final int EVENT_TEST_CLOCK_TIMEOUT = 2;
        public static final int EVENT_COUNTER_CLOCK_TIMEOUT = 3;
        private int mState = STATE_ACTIVE;
        private int mPreState = STATE_ACTIVE;

        public SessionStateMachine(WinStatSession session)
        {
        }

        /**
         * Records the state before dispatch so isNewSession can see the transition this event
         * caused. Events a state does not handle leave it unchanged; for example, a stop while the
         * test timer runs keeps that timer going.
         */
        public void onEvent(int event)
        {
            mPreState = mState;
            switch (mState)
            {
                case STATE_ACTIVE:
                stateActiveOnEvnet(event);
                break;
                case STATE_NOACTIVE_TEST_RUNNING:
                stateTestRuningOnEvent(event);
                break;
                case STATE_NOACTIVE_COUNT_RUNNING:
                stateCountRuningOnEvent(event);
                break;
                case STATE_NOACTIVE_TIMEOUT:
                stateNoActiveOnEvent(event);
                break;
            }
        }

        public void stateActiveOnEvnet(int event)
        {
            switch (event)
            {
                case EVENT_SESSION_STOP:
                mState = STATE_NOACTIVE_TEST_RUNNING;
                startTestClock();
                break;
            }
        }

        public void stateTestRuningOnEvent(int event)
        {
            switch (event)
            {
                case EVENT_TEST_CLOCK_TIMEOUT:
                mState = STATE_NOACTIVE_COUNT_RUNNING;
                // Runs on the timer thread inside the test task's lock and replaces mTimerTask
                // with the countdown task.
                startCountClock();
                break;
                case EVENT_SESSION_START:
                mState = STATE_ACTIVE;
                cacelTimeTask();
                break;
            }
        }

        public void stateCountRuningOnEvent(int event)
        {
            switch (event)
            {
                case EVENT_COUNTER_CLOCK_TIMEOUT:
                mState = STATE_NOACTIVE_TIMEOUT;
                // The firing task has already run, so cancelling here only clears mTimerTask.
                cacelTimeTask();
                break;
                case EVENT_SESSION_START:
                mState = STATE_ACTIVE;
                cacelTimeTask();
                break;
            }
        }

        public void stateNoActiveOnEvent(int event)
        {
            switch (event)
            {
                // No timer runs in this state, so there is nothing to cancel.
                case EVENT_SESSION_START:
                mState = STATE_ACTIVE;
                break;
            }
        }

        /**
         * True only right after a start has moved the machine out of the timeout state; a second
         * start while active sets the previous state to active and returns false. The total
         * inactivity needed is 10 s plus the countdown, 610 s by default.
         */
        public boolean isNewSession()
        {
            return mState == STATE_ACTIVE && mPreState == STATE_NOACTIVE_TIMEOUT ? true : false;
        }
    }


    public synchronized boolean sessionOnStart()
    {
        mSessionStateMachine.onEvent(SessionStateMachine.EVENT_SESSION_START);
        return mSessionStateMachine.isNewSession();
    }

    public synchronized void sessionOnStop()
    {
        mSessionStateMachine.onEvent(SessionStateMachine.EVENT_SESSION_STOP);
    }

    public synchronized void cacelTimeTask()
    {
        if (mTimerTask != null)
        {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void startCountClock()
    {

        mTimerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                synchronized (WinStatSession.this)
                {
                    // Ignores a task that was cancelled or replaced after it was already due, so a
                    // stale expiry cannot move the machine.
                    if (mTimerTask == this)
                    {
                        mSessionStateMachine.onEvent(SessionStateMachine.EVENT_COUNTER_CLOCK_TIMEOUT);
                    }
                }
            }
        };

        mTimer.schedule(mTimerTask, mTimeOutSeconds*1000);

    }

    private void startTestClock()
    {
        mTimerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                synchronized (WinStatSession.this)
                {
                    if (mTimerTask == this)
                    {
                        mSessionStateMachine.onEvent(SessionStateMachine.EVENT_TEST_CLOCK_TIMEOUT);
                    }
                }
            }
        };

        mTimer.schedule(mTimerTask, 1000*10);
    }

}
