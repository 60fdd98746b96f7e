/*
 * Three-valued verdict on whether a player action may run.
 */
package com.vivo.base.player.common.playlogic.common.entities;

/**
 * 动作执行策略
 */
public enum ControlStrategy {
    ALLOW,
    NOT_ALLOW,
    INVALID,
}
