/*
 * Holds one tutorial page's title, text and image resource id; -1 means no image, so
 * TutorialStepView skips setting one.
 */
package com.lannevan.callmanager.tutorial;

public class TutorialStep
{

    public TutorialStep(String title, String content)
    {
        this(title, content, -1);
    }

    public TutorialStep(String title, String content, int imageResId)
    {
        this.title = title;
        this.content = content;
        this.imageResId = imageResId;
    }

    public String title;
    public String content;
    public int    imageResId;
}
