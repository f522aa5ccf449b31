// Stand-in for the vendor AirPlay model (cn.goland.airplay.model.AirplayDevice): the device a video setting screen
// was opened for, handed over as a Serializable intent extra.
package cn.goland.airplay.model;

import java.io.Serializable;

public class AirplayDevice implements Serializable {

	private static final long serialVersionUID = 1L;
}
