/*
 * RC4 stream cipher that keeps its key schedule between calls. init takes the key from a Bouncy
 * Castle KeyParameter and runs initState. After that, returnByte and processBytes both advance the
 * same x, y and state, so the keystream continues across calls in whatever order they are made.
 * The same XOR step serves for both directions, and reset restarts the keystream by scheduling the
 * stored key again.
 */
package com.netease.cloudalbum.im;

import org.bouncycastle.crypto.params.KeyParameter;

public class Rc4Cipher
{
    private final static int SBOX_SIZE = 256;

    /**
     * Allocated on the first schedule and refilled on later ones, so reset reuses the same array.
     */
    private byte[] state = null;
    private int x = 0;
    private int y = 0;
    private byte[] key = null;

    /**
     * Resets the x and y indexes, then mixes the key into the identity permutation. The key must
     * be non-empty because key[0] is read on the first pass.
     */
    private void initState(byte[] skey)
    {
        // initialize state
    	this.key = skey;
        x = 0;
        y = 0;

        if (state == null)
        {
            state = new byte[SBOX_SIZE];
        }

        // fill state linearly
        for (int i = 0; i < SBOX_SIZE; i++)
        {
            state[i] = (byte) i;
        }
        int i1 = 0;
        int i2 = 0;

        // fill state with key bytes
        for ( int i=0; i < 256; i++ )
        {
          i2 = ( i2 + ( ( key[i1]&0xFF ) + state[i] ) ) & 0xFF;
          byte swaptemp = state[i];
          state[i] = state[i2];

          state[i2] = swaptemp;
          // Wraps the key index; for example, a 16-byte key is walked 16 times over the 256 steps.
          i1 =  ( i1 + 1 )% key.length;
        }
    }

    /**
     * return the byte produced by the cipher for this round
     */
    public byte returnByte(byte in)
    {
        x = (x + 1) & 0xff;
        // Masking with 0xff keeps the index in 0..255 even when the signed state byte is negative.
        y = (state[x] + y) & 0xff;
        // do the byte-swap inline
        byte tmp = state[x];
        state[x] = state[y];
        state[y] = tmp;

        return (byte) (in ^ state[(state[x] + state[y]) & 0xff]);
    }

    public String getAlgorithmName()
    {
        return "RC4";
    }

    public void init(boolean forEncryption, KeyParameter params)
    {
        if (params instanceof KeyParameter)
        {
            KeyParameter p = (KeyParameter) params;

            key = p.getKey();
            initState(key);

            return;
        }

        throw new IllegalArgumentException(
                "invalid parameter passed to RC4 init - " + params.getClass().getName());
    }

    /**
     * Both bounds are checked before any state changes, so a rejected call does not advance the
     * keystream. For example, an input of length 10 with inOff 4 and len 8 gives 12 > 10 and
     * throws.
     */
    public void processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) throws Exception
    {

        if ((inOff + len) > in.length)
        {
            throw new Exception("input buffer too short");
        }

        if ((outOff + len) > out.length)
        {
            throw new Exception("output buffer too short");
        }

        for (int i = 0; i < len; i++)
        {
            x = (x + 1) & 0xff;
            y = (state[x] + y) & 0xff;

            byte tmp = state[x];
            state[x] = state[y];
            state[y] = tmp;

            out[i + outOff] = (byte) (in[i + inOff] ^ state[(state[x] + state[y]) & 0xff]);
        }
    }

    /**
     * Needs a prior init; it reschedules the same key, so the next output repeats the keystream
     * from its start.
     */
    public void reset()
    {
        initState(key);
    }
}
