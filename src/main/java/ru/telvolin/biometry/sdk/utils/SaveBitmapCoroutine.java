package ru.telvolin.biometry.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.internal.mlkit_vision_face_bundled.lb_2;

import java.io.File;
import java.io.FileOutputStream;

import k7.h5_2;

import kotlin.jvm.functions.Function2;

public final class SaveBitmapCoroutine extends ee.h implements Function2 {
    public final Bitmap bitmap;
    public final Context context;

    public SaveBitmapCoroutine(Context context, Bitmap bitmap, ce.c_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public final ce.c_2 create(Object obj, ce.c_2 continuation) {
        return new SaveBitmapCoroutine(context, bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveBitmapCoroutine) create((xe.s_2) obj, (ce.c_2) obj2)).invokeSuspend(yd.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            de.a_2 suspended = de.a_2.COROUTINE_SUSPENDED;
            h5_2.b(obj);
            // The name depends only on the current millisecond, so two saves within one
            // millisecond target the same cache file and the later one overwrites it.
            File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            Bitmap bitmap = this.bitmap;
            try {
                // The image is written as JPEG at quality 95 on the 0 to 100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    lb_2.a(fileOutputStream, th);
                }
            }
            fileOutputStream.close();
            return file;
        } catch (Throwable error) {
            // Any failure, including an IOException from opening the file, propagates unchecked to
            // the coroutine's caller.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
