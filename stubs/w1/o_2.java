// Stand-in for the games library's PlayersClient: the current player is made from the account.
package w1;

import W1.j_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class o_2 {
    private final GoogleSignInAccount m_account;

    o_2(GoogleSignInAccount account) { m_account = account; }

    /** getCurrentPlayer */
    public j_2 i() {
        return m_account == null ? new j_2(false, null)
                : new j_2(true, new m_2(m_account.getId(), m_account.getDisplayName()));
    }
}
