/*
 * Two-value enum for encryption setup: STEP1 has ordinal 0 and STEP2 has ordinal 1.
 */
package com.netease.cloudalbum.Activity;

enum EncryptSetupStep
{
  STEP1,
  STEP2
}
