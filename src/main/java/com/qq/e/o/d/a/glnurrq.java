package com.qq.e.o.d.a;

import com.qq.e.o.d.m.gl;

/**
 * New user of the game list report: the fields of gl alone.
 */
public class glnurrq extends gl {
}
