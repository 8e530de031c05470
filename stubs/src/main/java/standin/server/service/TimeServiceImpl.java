// Stand-in for the backend's time service: the server's clock.
package standin.server.service;

import java.util.Date;

import me.andpay.ac.term.api.info.TimeService;

public class TimeServiceImpl implements TimeService {

	public Date getTime() {
		return new Date();
	}
}
