// Stand-in for the games library's PlayersClient: the current player is made from the account.
package w1;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class o_2 {
    private final GoogleSignInAccount m_account;

    o_2(GoogleSignInAccount account) { m_account = account; }

    /** getCurrentPlayer */
    public Task i() {
        return m_account == null ? Tasks.forException(new IllegalStateException("Not signed in"))
                : Tasks.forResult(new m_2(m_account.getId(), m_account.getDisplayName()));
    }
}
