/*
 * Common state for torch devices: a context, a mode starting at "0", and keepAlive initially
 * false.
 */
package app.torch.device;

import android.content.Context;

public abstract class BaseTorch
{

    public final Context context;

    // current state
    public String mode;
    public boolean keepAlive;


    // Constructor
    public BaseTorch(Context context)
    {
        this.context = context;
        this.mode = "0";
        this.keepAlive = false;
    }
}
