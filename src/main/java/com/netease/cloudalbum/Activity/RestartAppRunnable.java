/*
 * Runnable that exits the application through AppExitHelper, using the activity held by the owning
 * LogoutConfirmListener.
 */
package com.netease.cloudalbum.Activity;

class RestartAppRunnable implements Runnable {
    final LogoutConfirmListener host;

    RestartAppRunnable(LogoutConfirmListener host) {
        super();
        this.host = host;
    }

    @Override
    public void run() {
        AppExitHelper.exitApplication(host.activity.getApplicationContext(), host.activity.getPackageName());
    }

}
