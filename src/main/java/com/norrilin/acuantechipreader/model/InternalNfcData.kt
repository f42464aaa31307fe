/*
 * Mutable holder for the security objects and data groups read from an ICAO chip as JMRTD file
 * types, one nullable slot per file. Each slot starts null, so null means that file was not set;
 * internal visibility keeps access inside this module.
 */
package com.norrilin.acuantechipreader.model

import org.jmrtd.lds.SODFile
import org.jmrtd.lds.icao.COMFile
import org.jmrtd.lds.icao.DG11File
import org.jmrtd.lds.icao.DG12File
import org.jmrtd.lds.icao.DG14File
import org.jmrtd.lds.icao.DG15File
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.DG2File
import org.jmrtd.lds.icao.DG3File
import org.jmrtd.lds.icao.DG4File
import org.jmrtd.lds.icao.DG5File
import org.jmrtd.lds.icao.DG6File
import org.jmrtd.lds.icao.DG7File

/**
 * InternalNfcData
 * Holds the files read from the chip.
 */
class InternalNfcData {
    /**
     * Under ICAO 9303 the SOD carries signed hashes of the data groups.
     */
    internal var sodFile: SODFile? = null
    internal var comFile: COMFile? = null
    internal var dg1File: DG1File? = null
    internal var dg2File: DG2File? = null
    internal var dg3File: DG3File? = null
    internal var dg4File: DG4File? = null
    internal var dg5File: DG5File? = null
    internal var dg6File: DG6File? = null
    internal var dg7File: DG7File? = null
    internal var dg11File: DG11File? = null
    internal var dg12File: DG12File? = null
    internal var dg14File: DG14File? = null
    internal var dg15File: DG15File? = null

}
