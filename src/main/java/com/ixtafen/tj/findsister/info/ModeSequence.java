/*
 * Maps a mode string to the order of three modes, each given as a position number from 1 to 3.
 */
package com.ixtafen.tj.findsister.info;

public class ModeSequence {

    public int finditem = 1;
    public int decode = 2;
    public int story = 3;

    /**
     * equals is called on mode, so it must not be null; "A" yields finditem 1, decode 2, story 3,
     * and any other string, such as "B", swaps the first two to decode 1, finditem 2, with story 3
     * in both cases. Each call returns a new mutable instance.
     */
    public static ModeSequence getModeSequence(String mode)
    {
        ModeSequence seq = null;
        if(mode .equals("A"))
        {
            seq = new ModeSequence();
            seq.finditem = 1;
            seq.decode = 2;
            seq.story = 3;
        }
        else
        {
            seq = new ModeSequence();
            seq.decode = 1;
            seq.finditem = 2;
            seq.story = 3;
        }
        return seq;
    }
}
