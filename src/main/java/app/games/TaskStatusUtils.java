/*
 * Completes a TaskCompletionSource with a failure. failWithStatusCode resolves an int code to a
 * Status, maps codes listed in the first switch to new values, may rebuild the Status, and sets an
 * exception derived from it; failWithSecurityError fails the task with a SIGN_IN_REQUIRED status.
 */
package app.games;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskStatusUtils {
    /**
     * Trace: if getStatus returns code 5, it maps to 26505; with the default message for 5 the
     * Status is rebuilt for 26505 keeping the resolution, and with a custom message it stays code
     * 5.
     */
    public static void failWithStatusCode(@NonNull TaskCompletionSource taskCompletionSource, int statusCode) {
        int mappedCode;
        // The switch below works on this Status's own code, not on the raw argument.
        Status status = GamesStatusCodes.getStatus(statusCode);
        // Map common status codes onto their games-specific equivalents.
        switch (status.getStatusCode()) {
            // All listed codes except 1 map into the 26502 to 26704 range, while code 1 maps to 8;
            // for example 1003 becomes 26533 and 9006 becomes 26625.
            case 1:
                mappedCode = 8;
                break;
            case 2:
                mappedCode = 26502;
                break;
            case 3:
                mappedCode = 26503;
                break;
            case 4:
                mappedCode = 26504;
                break;
            case 5:
                mappedCode = 26505;
                break;
            case 6:
                mappedCode = 26506;
                break;
            case 7:
                mappedCode = 26507;
                break;
            case 9:
                mappedCode = 26509;
                break;
            case 8:
                mappedCode = 26508;
                break;
            case 500:
                mappedCode = 26520;
                break;
            case 1000:
                mappedCode = 26530;
                break;
            case 1001:
                mappedCode = 26531;
                break;
            case 1002:
                mappedCode = 26532;
                break;
            case 1003:
                mappedCode = 26533;
                break;
            case 1004:
                mappedCode = 26534;
                break;
            case 1005:
                mappedCode = 26535;
                break;
            case 1006:
                mappedCode = 26536;
                break;
            case 1500:
                mappedCode = 26540;
                break;
            case 1501:
                mappedCode = 26541;
                break;
            case 2000:
                mappedCode = 26550;
                break;
            case 2001:
                mappedCode = 26551;
                break;
            case 2002:
                mappedCode = 26552;
                break;
            case 3000:
                mappedCode = 26560;
                break;
            case 3001:
                mappedCode = 26561;
                break;
            case 3002:
                mappedCode = 26562;
                break;
            case 3003:
                mappedCode = 26563;
                break;
            case 4000:
                mappedCode = 26570;
                break;
            case 4001:
                mappedCode = 26571;
                break;
            case 4002:
                mappedCode = 26572;
                break;
            case 4003:
                mappedCode = 26573;
                break;
            case 4004:
                mappedCode = 26574;
                break;
            case 4005:
                mappedCode = 26575;
                break;
            case 4006:
                mappedCode = 26576;
                break;
            case 6000:
                mappedCode = 26580;
                break;
            case 6001:
                mappedCode = 26581;
                break;
            case 6002:
                mappedCode = 26582;
                break;
            case 6003:
                mappedCode = 26583;
                break;
            case 6004:
                mappedCode = 26584;
                break;
            case 6500:
                mappedCode = 26590;
                break;
            case 6501:
                mappedCode = 26591;
                break;
            case 6502:
                mappedCode = 26592;
                break;
            case 6503:
                mappedCode = 26593;
                break;
            case 6504:
                mappedCode = 26594;
                break;
            case 6505:
                mappedCode = 26595;
                break;
            case 6506:
                mappedCode = 26596;
                break;
            case 6507:
                mappedCode = 26597;
                break;
            case 7000:
                mappedCode = 26600;
                break;
            case 7001:
                mappedCode = 26601;
                break;
            case 7002:
                mappedCode = 26602;
                break;
            case 7003:
                mappedCode = 26603;
                break;
            case 7004:
                mappedCode = 26604;
                break;
            case 7005:
                mappedCode = 26605;
                break;
            case 7006:
                mappedCode = 26606;
                break;
            case 7007:
                mappedCode = 26607;
                break;
            case 8000:
                mappedCode = 26610;
                break;
            case 8001:
                mappedCode = 26611;
                break;
            case 8002:
                mappedCode = 26612;
                break;
            case 8003:
                mappedCode = 26613;
                break;
            case 9000:
                mappedCode = 26620;
                break;
            case 9001:
                mappedCode = 26621;
                break;
            case 9002:
                mappedCode = 26622;
                break;
            case 9003:
                mappedCode = 26623;
                break;
            case 9004:
                mappedCode = 26624;
                break;
            case 9006:
                mappedCode = 26625;
                break;
            case 9009:
                mappedCode = 26626;
                break;
            case 9010:
                mappedCode = 26627;
                break;
            case 9011:
                mappedCode = 26628;
                break;
            case 9012:
                mappedCode = 26629;
                break;
            case 9016:
                mappedCode = 26630;
                break;
            case 9017:
                mappedCode = 26631;
                break;
            case 9018:
                mappedCode = 26632;
                break;
            case 9200:
                mappedCode = 26650;
                break;
            case 9202:
                mappedCode = 26652;
                break;
            case 10000:
                mappedCode = 26700;
                break;
            case 10001:
                mappedCode = 26701;
                break;
            case 10002:
                mappedCode = 26702;
                break;
            case 10003:
                mappedCode = 26703;
                break;
            case 10004:
                mappedCode = 26704;
                break;
            // Any unlisted code maps to itself, so the block below is skipped and the Status is
            // used unchanged.
            default:
                mappedCode = status.getStatusCode();
                break;
        }
        if (mappedCode != status.getStatusCode()) {
            // When the message exactly equals the default text for the old code, the Status is
            // rebuilt for the new code through GamesStatusFactory, carrying over only the
            // resolution.
            if (GamesStatusCodes.getStatusString(status.getStatusCode()).equals(status.getStatusMessage())) {
                status = GamesStatusFactory.createStatusWithResolution(mappedCode, status.getResolution());
            } else {
                // A custom message is kept; these codes also keep their original status.
                switch (status.getStatusCode()) {
                    // Example: code 3 with a custom message is not rebuilt and is failed as code 3
                    // with that message.
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 10:
                        break;
                    default:
                        // Example: code 1003 with a custom message becomes a Status with code
                        // 26533, the same message and the same resolution.
                        status = new Status(mappedCode, status.getStatusMessage(), status.getResolution());
                        break;
                }
            }
        }
        // setException throws IllegalStateException if the task has already completed.
        taskCompletionSource.setException(ApiExceptionUtil.fromStatus(status));
    }

    public static void failWithSecurityError(@Nullable TaskCompletionSource taskCompletionSource, @NonNull SecurityException e) {
        // A null source is ignored; trySetException, unlike setException, returns without throwing
        // if the task has already completed.
        if (taskCompletionSource != null) {
            // The status built is SIGN_IN_REQUIRED whatever the SecurityException contains.
            taskCompletionSource.trySetException(
                    new com.google.android.gms.common.api.ApiException(GamesStatusFactory.createStatus(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
    }
}
