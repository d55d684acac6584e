/*
 * Adds isSuccess to h_2, true exactly when its b() returns zero.
 */
package com.torrelia.login

import com.android.billingclient.api.h_2

fun h_2.isSuccess() = b() == 0
