/*
 * Adds two Long extensions; b falls back when b_3 is empty.
 */
@file:JvmName("a")

package com.yandex.div.util

import h.d.b.ee0

fun ee0.b(): Long = if (b_3.isEmpty()) ee0.h_4.a() else b_3[0].b

fun ee0.c.a(): Long = -1L
