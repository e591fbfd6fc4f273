/*
 * Plain mutable record of an id and seven string fields, defaulting to zero or empty; toString
 * reports only pageUrl.
 */
package jzfd.rrgk.rfqbkvspim.entity

class PolicyInfoObjModel {
    var id: Int = 0
    var privUid: String = ""
    var privContent: String = ""
    var channelId: String = ""
    var channelName: String = ""
    var channelType: String = ""
    var pageUrl: String = ""
    var createDate: String = ""


    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }


}
