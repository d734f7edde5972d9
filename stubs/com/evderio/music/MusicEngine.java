// Stand-in for the app's native audio engine (a device/renderer; no sound here). It keeps what it is
// given and advances the current note index by the wall clock from the note durations and the tempo
// factor, with play / pause / stop for the song (channel 0) and the tanpura loop (channel 1).
package com.evderio.music;

import java.util.Arrays;

public class MusicEngine {
    public static final MusicEngine INSTANCE = new MusicEngine();

    private static final int STOPPED = 0, PLAYING = 1, PAUSED = 2;

    // What it was given, readable by a test.
    public long[] params;
    public String[] songPaths = new String[0];
    public String[] tanpuraPaths = new String[0];
    public int[] sampleIndexes = new int[0];
    public float[] durations = new float[0];
    public int noteCount;
    public float songTempo = 1.0f;
    public float tanpuraTempo = 1.0f;
    public int songVolume;
    public int tanpuraVolume;
    public int tanpuraPitch;
    public boolean tanpuraPlaying;

    private boolean created;
    private int songState = STOPPED;
    private double scoreSeconds;    // written time played before the current run
    private long runStartNanos;     // wall clock at the start of the current run

    private MusicEngine() {}

    public synchronized boolean isCreated() { return created; }

    public synchronized void init(long[] params) {
        this.params = params == null ? null : params.clone();
        created = true;
    }

    public synchronized void destroy() {
        stopPlay();
        stopPlayTanpura();
        created = false;
    }

    public synchronized void setPlayers(String[] paths, int count, int channel) {
        String[] kept = Arrays.copyOf(paths, Math.min(count, paths.length));
        if (channel == 0) songPaths = kept; else tanpuraPaths = kept;
    }

    public synchronized void setNoteList(int[] sampleIndexes, float[] durations, int count) {
        this.sampleIndexes = Arrays.copyOf(sampleIndexes, count);
        this.durations = Arrays.copyOf(durations, count);
        this.noteCount = count;
    }

    /** Channel 0: the song's tempo factor (1.0 = as written, larger = slower); 1: the tanpura's. */
    public synchronized void setTempo(float tempo, int channel) {
        if (channel == 0) {
            foldElapsed();
            songTempo = tempo;
        } else {
            tanpuraTempo = tempo;
        }
    }

    public synchronized void setVolume(int level, int channel) {
        if (channel == 0) songVolume = level; else tanpuraVolume = level;
    }

    public synchronized void setTanpuraPitch(int pitch) { tanpuraPitch = pitch; }

    public synchronized void startPlay() {
        if (songState == PLAYING) return;
        if (songState == STOPPED) scoreSeconds = 0;
        runStartNanos = System.nanoTime();
        songState = PLAYING;
    }

    public synchronized void pausePlay() {
        if (songState != PLAYING) return;
        foldElapsed();
        songState = PAUSED;
    }

    public synchronized void stopPlay() {
        songState = STOPPED;
        scoreSeconds = 0;
    }

    public synchronized void startPlayTanpura() { tanpuraPlaying = true; }

    public synchronized void pausePlayTanpura() { tanpuraPlaying = false; }

    public synchronized void stopPlayTanpura() { tanpuraPlaying = false; }

    /**
     * The index of the note being played; -1 when the song channel is stopped. Past the last note it
     * answers noteCount once, then the song channel stops itself.
     */
    public int getCurrentIndex() {
        // Callers poll this in a tight loop (the native call took time); pace them so they do not spin.
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            if (songState == STOPPED) return -1;
            double position = scoreSeconds;
            if (songState == PLAYING) position += elapsedScoreSeconds();
            double noteEnd = 0;
            for (int i = 0; i < noteCount; i++) {
                noteEnd += durations[i];
                if (position < noteEnd) return i;
            }
            stopPlay();
            return noteCount;
        }
    }

    // Written-time seconds of the current run: wall time divided by the tempo factor.
    private double elapsedScoreSeconds() {
        double wallSeconds = (System.nanoTime() - runStartNanos) / 1e9;
        return songTempo > 0 ? wallSeconds / songTempo : 0;
    }

    private void foldElapsed() {
        if (songState != PLAYING) return;
        scoreSeconds += elapsedScoreSeconds();
        runStartNanos = System.nanoTime();
    }
}
