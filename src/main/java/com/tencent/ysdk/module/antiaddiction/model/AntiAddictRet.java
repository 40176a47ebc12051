/*
 * Pairs an instruction with a message; AntiAddictManager.notifyResult reads only the instruction,
 * which must not be null there.
 */
package com.tencent.ysdk.module.antiaddiction.model;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

public class AntiAddictRet {
    public SingleInstructionModel instruction;
    public String msg;

    public AntiAddictRet(SingleInstructionModel instruction, String msg) {
        this.instruction = instruction;
        this.msg = msg;
    }
}
