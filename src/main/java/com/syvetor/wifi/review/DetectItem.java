/*
 * Mutable model whose content is fixed, while its status, task and public showStatus flag can
 * change; showStatus starts true.
 */
package com.syvetor.wifi.review;

/**
 * One row of a detect list: its text, its status (0 waiting, 1 running, 2 done) and the task that runs it.
 */
public class DetectItem {

    private final String content;
    private int status;
    private Runnable task;
    public boolean showStatus = true;

    public DetectItem(String content, int status) {
        this.content = content;
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Runnable getTask() {
        return task;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }
}
