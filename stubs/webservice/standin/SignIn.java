// Stand-in for the app's own sign-in, which is not part of this code: it keeps the signed-in student's id
// where the screens read it, in the preferences MyPref/id.
package standin;

import android.content.Context;

public final class SignIn {

    public static void signIn(Context context, String studentId) {
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("id", studentId).commit();
    }
}
