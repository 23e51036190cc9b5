/*
 * Works out which native CPU architecture the app runs on and turns failures into ad SDK error
 * objects, plus a few small numeric and collection helpers. detectArch first reads the ELF header
 * of a native library in the app's lib directory; only when no library is found does it fall back
 * to system properties and Build fields, and it calls logArchDebugInfo whenever it settles on
 * UNSUPPORTED. On the error side, toSdkError picks a path by exception type and hands codes to
 * wrapError or createAdError, and toSdkErrorWithResponse post-processes that result. Several
 * branches read flags through kl.d.c.a(vo.…), so their outcome depends on that shared
 * configuration.
 */
package app.camera.icons;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.data.MessageBuilder;

import com.google.android.gms.internal.ads.q7_2;
import com.google.android.gms.internal.ads.x9;
import com.google.android.gms.internal.ads.z5_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Pattern;

import u3.kk;
import u3.kl;
import u3.pq0;
import u3.st0;
import u3.tt0;
import u3.vo;
import u3.x51;
import u3.ze0;

import w2.v_2;

import x2.t_2;

/** Ad SDK internals and helpers moved out of AdSdkUtils unchanged; kept out of the build. */
public class AdSdkInternals {

    /** ELF code */
    private static final short ELF_CODE_ARM = 40;
    /** ELF code */
    private static final short ELF_CODE_386 = 3;
    /** ELF code */
    private static final short ELF_CODE_AMD64 = 62;
    /** ELF code */
    private static final short ELF_CODE_AARCH64 = 183;

    /**
     * Returns UNKNOWN only before the fallback runs; the fallback always replaces it, so callers
     * get an architecture or UNSUPPORTED. The chosen name is logged before returning.
     */
    public static final x9 detectArch(Context context, x51 i3FluentLogger) {
        final x9 arm7 = x9.ARM7;
        final x9 arm64 = x9.ARM64;
        final x9 x86_64 = x9.X86_64;
        final x9 x86 = x9.X86;
        final x9 unknown = x9.UNKNOWN;
        final x9 unsupported = x9.UNSUPPORTED;

        x9 arch;
        // Looks in the app's own data directory, not the system library path.
        File gmsApkArchDir = new File(new File(context.getApplicationInfo().dataDir), "lib");
        if (!gmsApkArchDir.exists()) {
            i3FluentLogger.d(5017, "No lib/");
            arch = unknown;
        } else {
            // Only the first matching .so file is inspected, and File.listFiles gives no
            // guaranteed order, so with mixed libraries the file read may vary.
            final File[] archFiles = gmsApkArchDir.listFiles(new q7_2(Pattern.compile(".*\\.so$", Pattern.CASE_INSENSITIVE)));
            if (archFiles == null || archFiles.length == 0) {
                i3FluentLogger.d(5017, "No .so");
                arch = unknown;
            } else {
                try (FileInputStream elf = new FileInputStream(archFiles[0])) {
                    byte[] elfHeader = new byte[20];
                    final int readCount = elf.read(elfHeader);
                    // Twenty bytes reach through the two-byte machine field at offsets 18 and 19.
                    // A shorter file gives UNSUPPORTED without logging.
                    if (readCount == 20) { // ELF identification, type and machine fields
                        final byte[] elfCodeBigEndian = {0x00, 0x00};
                        if (elfHeader[5] != 2) { // 2 - BigEndian, 1 - LittleEndian
                            // The little-endian machine field is swapped into big-endian order
                            // because ByteBuffer reads big-endian by default; bytes 18=0xB7 and
                            // 19=0x00 become {0x00, 0xB7}, read as 183 and mapped to ARM64.
                            elfCodeBigEndian[0] = elfHeader[19];
                            elfCodeBigEndian[1] = elfHeader[18];
                            short elfCode = ByteBuffer.wrap(elfCodeBigEndian).getShort();
                            if (elfCode == ELF_CODE_386) {
                                arch = x86;
                            } else if (elfCode == ELF_CODE_AARCH64) {
                                arch = arm64;
                            } else if (elfCode == ELF_CODE_AMD64) {
                                arch = x86_64;
                            } else if (elfCode == ELF_CODE_ARM) {
                                arch = arm7;
                            } else {
                                arch = unsupported;
                            }
                        } else {
                            arch = unsupported;
                        }
                        // Only UNSUPPORTED results log the header; a recognised machine code goes
                        // straight to the final log.
                        if (arch == unsupported) {
                            logArchDebugInfo(elfHeader, null, context, i3FluentLogger);
                        }
                    } else {
                        arch = unsupported;
                    }
                } catch (IOException e) {
                    // A read failure is logged with the exception text in the dbg slot.
                    logArchDebugInfo(null, e.toString(), context, i3FluentLogger);
                    arch = unsupported;
                }
            }
        }
        // Reached only when there is no lib directory or no .so file in it; read failures and
        // unrecognised codes stay UNSUPPORTED.
        if (arch == unknown) {
            HashSet<String> unsupportedArches =
                    new HashSet<>(Arrays.asList("i686", "armv71"));
            String arch2;
            String currentArch = System.getProperty("os.arch");
            // os.arch is used directly only when it equals one of these two strings; any other
            // value moves on to the ABI list.
            if (!TextUtils.isEmpty(currentArch) && unsupportedArches.contains(currentArch)) {
                arch2 = currentArch;
            } else {
                String[] supportedAbis = null;
                try {
                    // SUPPORTED_ABIS is fetched by reflection so that a platform without the field
                    // takes the catch branch, logs the exception and uses CPU_ABI, then CPU_ABI2
                    // if that is null.
                    supportedAbis = (String[])
                            Build.class.getField("SUPPORTED_ABIS").get(null);
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    i3FluentLogger.b(2024,
                            0L,
                            e);
                }
                if (supportedAbis != null && supportedAbis.length > 0) {
                    arch2 = supportedAbis[0];
                } else {
                    arch2 = Build.CPU_ABI;
                    if (arch2 == null) {
                        arch2 = Build.CPU_ABI2;
                    }
                }
            }
            // Matching ignores case, so "ARM64-V8A" maps to ARM64 like "arm64-v8a"; any other
            // non-empty string is logged and gives UNSUPPORTED.
            if (TextUtils.isEmpty(arch2)) {
                logArchDebugInfo(null, "Empty dev arch", context, i3FluentLogger);
                arch = unsupported;
            } else if (arch2.equalsIgnoreCase("i686") || arch2.equalsIgnoreCase("x86")) {
                arch = x86;
            } else if (arch2.equalsIgnoreCase("x86_64")) {
                arch = x86_64;
            } else if (arch2.equalsIgnoreCase("arm64-v8a")) {
                arch = arm64;
            } else if (arch2.equalsIgnoreCase("armeabi-v7a") || arch2.equalsIgnoreCase("armv71")) {
                arch = arm7;
            } else {
                logArchDebugInfo(null, arch2, context, i3FluentLogger);
                arch = unsupported;
            }
        }
        i3FluentLogger.d(5018, arch.name());
        return arch;
    }

    /**
     * Converts a Throwable into a Ad SDK error.
     */
    public static kk toSdkError(Throwable throwable) {
        // An st0 carries a code and a possibly wrapped error, and goes through wrapError so the
        // code-8 flag rule applies.
        if (throwable instanceof st0) {
            return wrapError(((st0) throwable).a, ((st0) throwable).b);
        }

        if (throwable instanceof pq0) {

            // A pq0 keeps its own message when it has one; a null message makes createAdError pick
            // the default text for the code.
            return throwable.getMessage() == null ? createAdError(((pq0) throwable).a,
                    null,
                    null) : createAdError(((pq0) throwable).a,
                    throwable.getMessage(),
                    null);
        }

        if (throwable instanceof t_2) {
            // A t_2 skips the code table and keeps its code as the public code.
            return new kk(((t_2) throwable).a,
                    z5_2.a(throwable.getMessage()),
                    "com.google.android.gms.ads",
                    null,
                    null);
        }

        // Any other throwable becomes code 1, which createAdError maps to "Internal error." with
        // public code 0.
        return createAdError(1,
                /* errorMessage= */ null,
                /* wrappedByError= */ null);
    }

    /**
     * Converts a Throwable and a tt into a Ad SDK error.
     */
    public static kk toSdkErrorWithResponse(Throwable throwable, tt0 tt) {
        kk adError = toSdkError(throwable);
        // For public codes 3 and 0 a wrapped error from another domain is dropped, while a wrapped
        // error already in the ads domain is kept.
        if ((adError.a == 3 || adError.a == 0)) {
            kk wrappedByError = adError.d;
            if (wrappedByError != null && !wrappedByError.c.equals("com.google.android.gms.ads")) {
                adError.d = null;
            }
        }
        // The ze0 attachment needs both the vo.f5 flag and a non-null tt; otherwise field e is
        // left as toSdkError set it.
        if (kl.d.c.a(vo.f5).booleanValue() && tt != null) {
            adError.e = new ze0(tt.d, "", tt, tt.c);
        }

        return adError;
    }

    /**
     * Generate a Ad SDK error.
     */
    public static kk wrapError(
            int errorCode, kk wrappedError) {
        int code = errorCode;
        // Code 0 ends in a NullPointerException from throw null. Code 8 with vo.c5 above zero
        // returns the wrapped error unchanged, which may be null.
        if (code == 0) {
            throw null;
        } else if (errorCode - 1 == 7 && kl.d.c.a(vo.c5).intValue() > 0) {
            return wrappedError;
        } else {
            return createAdError(code,
                    /* errorMessage= */ null, wrappedError);
        }
    }

    public static final void logArchDebugInfo(byte[] elf, String deviceArch,
                                              Context context, x51 logger) {
        // Builds one semicolon-separated line that starts with os.arch and the CPU_ABI fields,
        // then adds the ABI list, header bytes and dbg text when present, and logs it once.
        StringBuilder debugInfo = MessageBuilder.newBuilder("os.arch:");
        debugInfo.append(System.getProperty("os.arch"));
        debugInfo.append(";");

        // Missing reflection access only drops the supported_abis part; the rest of the line is
        // still logged.
        try {
            String[] supportedAbis = (String[])
                    Build.class.getField("SUPPORTED_ABIS").get(null);
            if (supportedAbis != null) {
                debugInfo.append("supported_abis:");
                debugInfo.append(Arrays.toString(supportedAbis));
                debugInfo.append(";");
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // No such field. Fine.
        }

        debugInfo.append("CPU_ABI:");
        debugInfo.append(Build.CPU_ABI);
        debugInfo.append(";CPU_ABI2:");
        debugInfo.append(Build.CPU_ABI2);
        debugInfo.append(";");

        // Either argument may be null; detectArch passes the header or a text, not both.
        if (elf != null) {
            debugInfo.append("ELF:");
            debugInfo.append(Arrays.toString(elf));
            debugInfo.append(";");
        }
        if (deviceArch != null) {
            debugInfo.append("dbg:");
            debugInfo.append(deviceArch);
            debugInfo.append(";");
        }

        logger.d(4007, debugInfo.toString());
    }

    /**
     * Works in two steps, both keyed on code minus one: a default message when none is given, then
     * the public error code. Example: code 3 gives "No fill." and public code 3.
     */
    public static kk createAdError(int code, String message,
                                   kk wrappedError) {
        String errorMessage;
        if (message == null) {
            if (code == 0) {
                throw null;
            }
            // Position 0 (code 1) and position 11 (code 12) have no entry of their own, so they
            // take "Internal error.".
            switch (code - 1) {
                case 1:
                    errorMessage = "Invalid request.";
                    break;
                case 2:
                    errorMessage = "No fill.";
                    break;
                case 3:
                    errorMessage = "App ID missing.";
                    break;
                case 4:
                    errorMessage = "Network error.";
                    break;
                case 5:
                    errorMessage = "Invalid request: Invalid ad unit ID.";
                    break;
                case 6:
                    errorMessage = "Invalid request: Invalid ad size.";
                    break;
                case 7:
                    errorMessage = "A mediation adapter failed to show the ad.";
                    break;
                case 8:
                    errorMessage = "The ad is not ready.";
                    break;
                case 9:
                    errorMessage = "The ad has already been shown.";
                    break;
                case 10:
                    errorMessage = "The ad can not be shown when app is not in foreground.";
                    break;
                // Code 13 reads vo.g5 here and again in the code switch, so its message and public
                // code follow the same flag.
                case 12:
                    if (kl.d.c.a(vo.g5).intValue() <= 0) {
                        errorMessage = "The mediation adapter did not return an ad.";
                    } else {
                        errorMessage = "No fill.";
                    }
                    break;
                case 13:
                    errorMessage = "Mismatch request IDs.";
                    break;
                case 14:
                    errorMessage = "Invalid ad string.";
                    break;
                case 15:
                    errorMessage = "Ad inspector had an internal error.";
                    break;
                case 16:
                    errorMessage = "Ad inspector failed to load.";
                    break;
                case 17:
                    errorMessage = "Ad inspector cannot be opened because the device is not in test mode. See https://developers.google.com/admob/android/test-ads#enable_test_devices for more information.";
                    break;
                case 18:
                    errorMessage = "Ad inspector cannot be opened because it is already open.";
                    break;
                default:
                    errorMessage = "Internal error.";
                    break;
            }
        } else {
            errorMessage = message;
        }

        if (code == 0) {
            throw null;
        }
        int errorCode;
        // Each position from 0 to 18 has its own case, so the default branch only sees codes below
        // 1 or above 19.
        switch (code - 1) {
            case 0:
            case 11:
            case 15:
                errorCode = 0;
                break;
            case 1:
            case 5:
            case 6:
            case 9:
            case 16:
                errorCode = 1;
                break;
            // With vo.g5 above zero, code 13 falls through to the no-fill group and gets public
            // code 3; otherwise it gets 9.
            case 12:
                if (kl.d.c.a(vo.g5).intValue() <= 0) {
                    errorCode = 9;
                    break;
                }
                // falls through
            case 2:
            case 10:
            case 18:
                errorCode = 3;
                break;
            case 3:
                errorCode = 8;
                break;
            case 4:
            case 8:
            case 17:
                errorCode = 2;
                break;
            case 7:
                errorCode = 4;
                break;
            case 13:
                errorCode = 10;
                break;
            case 14:
                errorCode = 11;
                break;
            // Builds an AssertionError label from the code; any code outside 1 to 18 takes the
            // last label in this switch.
            default: {
                String sdkErrorString;
                switch (code) {
                    case 1:
                        sdkErrorString = "INTERNAL_ERROR";
                        break;
                    case 2:
                        sdkErrorString = "INVALID_REQUEST";
                        break;
                    case 3:
                        sdkErrorString = "NO_FILL";
                        break;
                    case 4:
                        sdkErrorString = "APP_ID_MISSING";
                        break;
                    case 5:
                        sdkErrorString = "NETWORK_ERROR";
                        break;
                    case 6:
                        sdkErrorString = "INVALID_AD_UNIT_ID";
                        break;
                    case 7:
                        sdkErrorString = "INVALID_AD_SIZE";
                        break;
                    case 8:
                        sdkErrorString = "MEDIATION_SHOW_ERROR";
                        break;
                    case 9:
                        sdkErrorString = "NOT_READY";
                        break;
                    case 10:
                        sdkErrorString = "AD_REUSED";
                        break;
                    case 11:
                        sdkErrorString = "APP_NOT_FOREGROUND";
                        break;
                    case 12:
                        sdkErrorString = "INTERNAL_SHOW_ERROR";
                        break;
                    case 13:
                        sdkErrorString = "MEDIATION_NO_FILL";
                        break;
                    case 14:
                        sdkErrorString = "REQUEST_ID_MISMATCH";
                        break;
                    case 15:
                        sdkErrorString = "INVALID_AD_STRING";
                        break;
                    case 16:
                        sdkErrorString = "AD_INSPECTOR_INTERNAL_ERROR";
                        break;
                    case 17:
                        sdkErrorString = "AD_INSPECTOR_FAILED_TO_LOAD";
                        break;
                    case 18:
                        sdkErrorString = "AD_INSPECTOR_NOT_IN_TEST_MODE";
                        break;
                    default:
                        sdkErrorString = "AD_INSPECTOR_ALREADY_OPEN";
                        break;
                }
                throw new AssertionError(StringBuilderUtils.concat(
                        new StringBuilder(sdkErrorString.length() + 18), "Unknown SdkError: ", sdkErrorString));
            }
        }

        // Every error made here carries the ads domain string, which toSdkErrorWithResponse
        // compares against when deciding whether to keep a wrapped error.
        return new kk(errorCode, errorMessage, "com.google.android.gms.ads", wrappedError, null);
    }

    /**
     * Sizes a hash container so the given count fits under a 0.75 load factor: 4 gives (int)(1 + 4
     * / 0.75) = 6, 2 gives 3, negatives are returned as given, and values from 2^30 up are capped
     * at Integer.MAX_VALUE.
     */
    public static final int expandCapacity(int i) {
        if (i < 0) {
            return i;
        }
        if (i < 3) {
            return i + 1;
        }
        if (i >= 1073741824) {
            return Integer.MAX_VALUE;
        }
        return (int) (1.0F + ((float) i / 0.75F));
    }

    /**
     * Statuses 200–299 and 400–499 give 0; 300–399 and everything else, including 5xx and values
     * below 200, give 1.
     */
    public static int httpStatusCategory(int i) {
        if (i >= 200 && i <= 299) {
            return 0;
        }
        if (i >= 300 && i <= 399) {
            return 1;
        }
        if (i >= 400 && i <= 499) {
            return 0;
        }

        return 1;
    }

    /**
     * Returns a singleton map holding the first entry of the given map.
     */
    public static final <K, V> Map<K, V> singletonFirstEntry(Map<? extends K, ? extends V> map) {
        // Which entry counts as first follows the map's iteration order, and an empty map makes
        // iterator().next() throw NoSuchElementException.
        Map.Entry<? extends K, ? extends V> entry = map.entrySet().iterator().next();
        Map singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        v_2.d(singletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return (Map) singletonMap;
    }

    // Returns the value whose zero-based ordinal equals i, or 1 if none does.
    public static int findMatchingIndex(int i) {
        // Returns i + 1 when i is 0 to 4, so i = 2 gives 3, and i = 7 or -1 gives 1.
        int values[] = new int[]{1, 2, 3, 4, 5};

        for (int j = 0; j <  values.length; j ++) {
            int value = values[j];
            int ordinal = value - 1;
            if (value == 0) {
                throw null;
            } else if (ordinal == i) {
                return value;
            }
        }
        return 1;
    }

    public static boolean isSupportedArch(x9 arch) {
        // Ordinals 1 to 4 count as supported; ordinal 0 and anything from 5 up do not.
        switch (arch.ordinal()) {
            case 1:
            case 2:
            case 3:
            case 4:
                return true;

            default:
                return false;
        }
    }
}
