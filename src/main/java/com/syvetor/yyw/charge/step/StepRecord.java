package com.syvetor.yyw.charge.step;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 计步记录对象，包括当前步数，总步数，以及上报的时间戳
 *
 */
public class StepRecord {
    /**
     * 当前步数
     */
    @JSONField(name = "currentStep")
    public long currentStep;
    /**
     * 总步数
     */
    @JSONField(name = "totalStep")
    public long totalStep;
    /**
     * 上报的时间戳
     */
    @JSONField(name = "uploadStepTime")
    public long uploadStepTime;

}
