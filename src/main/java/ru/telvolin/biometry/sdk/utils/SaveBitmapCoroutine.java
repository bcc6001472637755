/*
 * Suspend block that writes a bitmap as a JPEG at quality 95 into a new file in the app cache
 * directory and returns that File. create copies the captured context and bitmap into a fresh
 * instance, and invoke builds one and runs it to completion with Unit. Any failure, including an
 * IOException from opening the file, propagates to the caller unchecked.
 */
package ru.telvolin.biometry.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;


import java.io.File;
import java.io.FileOutputStream;


import kotlin.jvm.functions.Function2;

public final class SaveBitmapCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final Context context;

    public SaveBitmapCoroutine(Context context, Bitmap bitmap, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SaveBitmapCoroutine(context, bitmap, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SaveBitmapCoroutine) create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // A failed resume result is rethrown here, before any file is created.
            kotlin.ResultKt.throwOnFailure(result);
            // The name comes from the current time in milliseconds, so two saves in the same
            // millisecond share one name and FileOutputStream truncates the earlier file.
            File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
            } catch (Throwable th) {
                // On a compress error the stream is closed first, with any close failure attached
                // as suppressed, then the original error propagates.
                try {
                    throw th;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(fileOutputStream, th);
                }
            }
            // The success path closes the stream before returning the file.
            fileOutputStream.close();
            return file;
        } catch (Throwable error) {
            // The original Throwable is rethrown as is, not wrapped.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
