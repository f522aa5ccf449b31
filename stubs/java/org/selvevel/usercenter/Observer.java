// Stand-in for the vendor user centre (org.selvevel.usercenter.Observer): told the result codes of LoginService
// (see LoginService for the codes), on LoginService's worker thread.
package org.selvevel.usercenter;

public interface Observer {

	void update(int resultCode);
}
