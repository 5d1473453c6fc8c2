/*
 * Holds one integer invite status with a getter and setter.
 */
package com.elrebex.diary.model;

public class InviteStatusResponse
{
    public int getInviteStatus()
    {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus)
    {
        this.inviteStatus = inviteStatus;
    }

    private int inviteStatus;
}
