package com.ib.nia.control.message;

/**
 * The kind of a queue message; its name starts the message text. Some kinds are read under a
 * short wire name and written under a longer one (e.g. VolCurv and ModelVolCrv).
 */
public enum MsgName {
    BackupVol,
    BsktComp,
    BsktReq,
    ChnlChg,
    ConidGrp,
    Db,
    ModelVolCrv,
    PriceNotify,
    TSAdjOsaVol,
    UnderlyingYield,
    VolCurve,
    McktRst,
    NactReq,
    NameReq,
    NActLst,
    AcctInf,
    PortPnL,
    ModelDlt,
    McktPct,
    PctReq,
    ExpiryF,
    ClrgReq,
    SSelReq,
    McktCol,
    OptCont,
    NactRsp,
    EquiGet,
    SymbGet,
    PickReq,
    TSelReq,
    FeatUpd,
    VolCurv,
    LstAdjV,
    ChChngM,
    ConGrpR,
    PrtfObs,
    DataRqM,
    RshpSel,
    RefHelp,
    FinMsg,
    AccSel,
    ButAsg,
    DivPrst,
    IntPrst,
    Flush,
    /** A request to start or stop the data of a resource. */
    ResQuery,
    /** The use of an analytics feature. */
    FeatUse,
    /** A contract id resolved to another one. */
    ConidRes,
    /** A command to the scenario service. */
    OsaCmd,
    /** Option chain model parameters of a contract. */
    OptParams,
    /** Model prices of a pricing task, per scenario. */
    PriceUpd,
    /** Model strikes of a contract. */
    ModelStrikes
}
