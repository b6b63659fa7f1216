package com.qq.e.o.d.a;

import com.qq.e.o.d.m.GameLog;

/**
 * New user of the game list report: the fields of GameLog alone.
 */
public class GameListNewUserRecReq extends GameLog {
}
