/*
 * Holds one ControlStrategy verdict per player action: play, next, previous, pause, play list,
 * repeat mode and seek. The verdicts are fixed at construction and read through getters; the class
 * has no setters. The no-arg constructor allows everything, the MusicType constructor narrows
 * permissions for radio and FM types, and the copy constructor duplicates another set. equals and
 * hashCode cover all seven fields, so two sets with the same verdicts compare equal.
 */
package com.vivo.base.player.common.playlogic.common.entities;

import com.vivo.base.player.playlogic.common.entities.MusicType;

public class ControlStrategySet {
    private static final String TAG = "BASE_PLAYER_ControlStrategySet";

    private ControlStrategy mPlayStrategy;
    private ControlStrategy mPlayNextStrategy;
    private ControlStrategy mPlayPreviousStrategy;
    private ControlStrategy mPauseStrategy;
    private ControlStrategy mPlayListStrategy;
    private ControlStrategy mSetRepeatModeStrategy;
    private ControlStrategy mSeekToStrategy;

    /**
     * Allows every action, the same result as the default branch of the MusicType constructor.
     */
    public ControlStrategySet() {
        mSeekToStrategy = ControlStrategy.ALLOW;
        mSetRepeatModeStrategy = ControlStrategy.ALLOW;
        mPlayListStrategy = ControlStrategy.ALLOW;
        mPauseStrategy = ControlStrategy.ALLOW;
        mPlayPreviousStrategy = ControlStrategy.ALLOW;
        mPlayNextStrategy = ControlStrategy.ALLOW;
        mPlayStrategy = ControlStrategy.ALLOW;
    }

    public ControlStrategySet(MusicType musicType) {
        // musicType is dereferenced immediately, so it must be non-null. Each branch assigns all
        // seven fields.
        switch (musicType.getType()) {
            case MusicType.NORMAL_RADIO_TYPE_ID:
            // Both radio type ids fall through to one branch: everything is allowed except
            // previous and repeat mode.
            case MusicType.PRIVATE_RADIO_TYPE_ID:
                // 不支持上一首和循环模式
                mSeekToStrategy = ControlStrategy.ALLOW;
                mPlayNextStrategy = ControlStrategy.ALLOW;
                mPlayListStrategy = ControlStrategy.ALLOW;
                mPauseStrategy = ControlStrategy.ALLOW;
                mPlayStrategy = ControlStrategy.ALLOW;
                // Chained assignment sets both previous and repeat mode to NOT_ALLOW.
                mPlayPreviousStrategy = mSetRepeatModeStrategy = ControlStrategy.NOT_ALLOW;
                break;

            // For FM, only play, pause and play list stay allowed.
            case MusicType.FM_TYPE_ID:
                mPlayListStrategy = ControlStrategy.ALLOW;
                mPauseStrategy = ControlStrategy.ALLOW;
                mPlayStrategy = ControlStrategy.ALLOW;

                // Seek, repeat mode, previous and next all receive NOT_ALLOW through one chained
                // assignment.
                mSeekToStrategy =
                        mSetRepeatModeStrategy =
                                mPlayPreviousStrategy = mPlayNextStrategy = ControlStrategy.NOT_ALLOW;
                break;

            // Any other type id allows all seven actions.
            default:
                mSeekToStrategy = ControlStrategy.ALLOW;
                mSetRepeatModeStrategy = ControlStrategy.ALLOW;
                mPlayListStrategy = ControlStrategy.ALLOW;
                mPauseStrategy = ControlStrategy.ALLOW;
                mPlayPreviousStrategy = ControlStrategy.ALLOW;
                mPlayNextStrategy = ControlStrategy.ALLOW;
                mPlayStrategy = ControlStrategy.ALLOW;
                break;
        }
    }

    /**
     * 拷贝传入的实例的字段值
     */
    public ControlStrategySet(ControlStrategySet controlStrategySet) {
        // The source must be non-null. Copying enum references is enough because enum constants
        // are singletons.
        mPlayStrategy = controlStrategySet.mPlayStrategy;
        mPlayNextStrategy = controlStrategySet.mPlayNextStrategy;
        mPlayPreviousStrategy = controlStrategySet.mPlayPreviousStrategy;
        mPauseStrategy = controlStrategySet.mPauseStrategy;
        mPlayListStrategy = controlStrategySet.mPlayListStrategy;
        mSetRepeatModeStrategy = controlStrategySet.mSetRepeatModeStrategy;
        mSeekToStrategy = controlStrategySet.mSeekToStrategy;
    }

    public ControlStrategy getSeekToStrategy() {
        return mSeekToStrategy;
    }

    public ControlStrategy getSetRepeatModeStrategy() {
        return mSetRepeatModeStrategy;
    }

    public ControlStrategy getPlayListStrategy() {
        return mPlayListStrategy;
    }

    public ControlStrategy getPauseStrategy() {
        return mPauseStrategy;
    }

    public ControlStrategy getPlayPreviousStrategy() {
        return mPlayPreviousStrategy;
    }

    public ControlStrategy getPlayNextStrategy() {
        return mPlayNextStrategy;
    }

    public ControlStrategy getPlayStrategy() {
        return mPlayStrategy;
    }

    @Override
    public String toString() {
        return "ControlStrategySet{" +
                "mPlayStrategy=" + mPlayStrategy +
                ", mPlayNextStrategy=" + mPlayNextStrategy +
                ", mPlayPreviousStrategy=" + mPlayPreviousStrategy +
                ", mPauseStrategy=" + mPauseStrategy +
                ", mPlayListStrategy=" + mPlayListStrategy +
                ", mSetRepeatModeStrategy=" + mSetRepeatModeStrategy +
                ", mSeekToStrategy=" + mSeekToStrategy +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ControlStrategySet)) {
            return false;
        }

        ControlStrategySet other = (ControlStrategySet)obj;
        // Identity comparison is correct for enums, since each constant exists once. Fields are
        // checked in turn, returning false at the first mismatch.
        if (mPlayStrategy != other.mPlayStrategy) {
            return false;
        }
        if (mPlayNextStrategy != other.mPlayNextStrategy) {
            return false;
        }
        if (mPlayPreviousStrategy != other.mPlayPreviousStrategy) {
            return false;
        }
        if (mPauseStrategy != other.mPauseStrategy) {
            return false;
        }
        if (mPlayListStrategy != other.mPlayListStrategy) {
            return false;
        }
        if (mSeekToStrategy != other.mSeekToStrategy) {
            return false;
        }

        // The repeat-mode verdict is compared last; a match here means all seven fields are equal.
        return mSetRepeatModeStrategy == other.mSetRepeatModeStrategy;
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields as equals, using a multiplier of 31, so equal sets
        // produce equal hashes. A null field contributes 0.
        int result = mPlayStrategy != null ? mPlayStrategy.hashCode() : 0;
        result = 31 * result + (mPlayNextStrategy != null ? mPlayNextStrategy.hashCode() : 0);
        result = 31 * result + (mPlayPreviousStrategy != null ? mPlayPreviousStrategy.hashCode() : 0);
        result = 31 * result + (mPauseStrategy != null ? mPauseStrategy.hashCode() : 0);
        result = 31 * result + (mPlayListStrategy != null ? mPlayListStrategy.hashCode() : 0);
        result = 31 * result + (mSetRepeatModeStrategy != null ? mSetRepeatModeStrategy.hashCode() : 0);
        result = 31 * result + (mSeekToStrategy != null ? mSeekToStrategy.hashCode() : 0);
        return result;
    }
}
