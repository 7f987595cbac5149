package com.drateno.util.common;

import android.content.Context;

/**
 * Looks resources up by name, so that the SDK's screens need no R class of their own.
 */
public class ResourceHelper
{
    public static int getLayoutId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
