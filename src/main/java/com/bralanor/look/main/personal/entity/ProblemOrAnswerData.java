package com.bralanor.look.main.personal.entity;

/**
 * A help-centre question, or its answer in des (HTML); isProblem and isExpend are the list's own
 * state and not sent by the server.
 */
public class ProblemOrAnswerData {
    public long id;
    public String title;
    public String des;
    /**
     * HelpCenterDelegate sets this to true on every row it receives.
     */
    public boolean isProblem;
    public boolean isExpend;
}
