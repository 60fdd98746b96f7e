/*
 * Runnable that asks the machine's play context to load the working type's song list at a given
 * position, passing the keep-position and force flags through; the outcome goes to a LoadCallback
 * that reuses the same position and errorCheck.
 */
package com.vivo.base.player.common.playlogic.logic;

public final class LoadSongTask implements Runnable {
    public final int position;
    public final boolean keepPosition;
    public final boolean forceLoad;
    public final boolean errorCheck;
    public final LoadSongStateMachineBase machine;

    public LoadSongTask(LoadSongStateMachineBase machine, int position, boolean keepPosition, boolean forceLoad, boolean errorCheck) {
        this.machine = machine;
        this.position = position;
        this.keepPosition = keepPosition;
        this.forceLoad = forceLoad;
        this.errorCheck = errorCheck;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.machine.playContext.loadSongList(this.machine.workingMusicType, this.position, this.keepPosition, this.forceLoad, new LoadCallback(this.machine, this.machine.requestTime, this.position, this.errorCheck));
    }
}
