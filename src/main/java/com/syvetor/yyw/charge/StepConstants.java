/*
 * Holds one shared storage key constant for the step-counting package.
 */
package com.syvetor.yyw.charge;

import com.syvetor.vipgift.StringDecoder;

public interface StepConstants {
    String storageKey = StringDecoder.decode(new byte[]{}, new byte[]{});
}
